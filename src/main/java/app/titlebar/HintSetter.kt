/*
 * Sets the search field hint, doing nothing when the field is null.
 */
package app.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

class HintSetter(
    private val titleBar: AMSTitleBar
) : (String) -> Unit {

    override fun invoke(text: String) {
        titleBar.searchField?.hint = text
    }
}
