/*
 * Click handler that passes the item at the given index to the view listener's onTagClick and does
 * nothing when no listener is set.
 */
package app.catalog.ui

import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import app.pages.detail.TagItem

class TagItemClick(
    private val view: AMSTagComposeView,
    private val items: List<TagItem>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        view.listener?.onTagClick(items[index])
    }
}
