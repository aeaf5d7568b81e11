/*
 * Watches the title bar search text and logs each edit with its length. It shows the clear button
 * only while there is text.
 */
package app.titlebar

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import logging.Logger

class SearchTextWatcher(
    private val titleBar: AMSTitleBar
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int,
        count: Int, after: Int) {     }

    override fun onTextChanged(s: CharSequence?, start: Int,
        before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val value = s.toString()
        Logger.log("Base Library", "Keyboard - $value")
        Logger.log("Base Library", "Keyboard length - ${value.length}")
        if (value.isNotEmpty()) {
            // clearView must be set, because the !! throws when it is null.
            titleBar.clearView!!.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden clear button takes no layout space.
            titleBar.clearView!!.visibility = View.GONE
        }
    }
}
