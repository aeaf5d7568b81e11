/*
 * Handles keyboard actions on the title bar search field. A search action submits the text to the
 * title bar listener and then closes the keyboard.
 */
package app.titlebar

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class SearchEditorActionListener(
    private val titleBar: AMSTitleBar
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        val value = v.text.toString()

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                // Empty text is not submitted, but the keyboard is still hidden.
                if (value.isNotEmpty()) {
                    titleBar.listener?.onTextSubmitted(value)
                }
                val imm = titleBar.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager

                // This throws if searchField is null; the catch prints the error and the action is
                // still reported as handled.
                imm.hideSoftInputFromWindow(titleBar.searchField!!.windowToken, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handled = true
        }
        // Returning false for other actions leaves them to the system's default handling.
        return handled
    }
}
