/*
 * Callbacks for back presses, item choices, submitted search text, actions and hiding.
 */
package app.titlebar

import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface TitleBarListener {
    fun onBackClicked()
    fun onItemSelected(item: AMSTitleBar.Item?)
    fun onTextSubmitted(textValue: String)
    fun onActionClicked(action: AMSTitleBar.Action?)
    fun onHidden()
}
