/*
 * Implements the title bar listener but reacts only to item selection, passing the item, which may
 * be null, to the given callback. Back, text, action and hidden events are ignored.
 */
package app.appearance

import app.titlebar.TitleBarListener
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Title bar listener that forwards item selection.
 */
class TitleBarCallbacks(
    private val onSelect: (AMSTitleBar.Item?) -> Unit
) : TitleBarListener {
    override fun onBackClicked() {}
    override fun onItemSelected(item: AMSTitleBar.Item?) {
        onSelect(item)
    }
    override fun onTextSubmitted(textValue: String) {}
    override fun onActionClicked(action: AMSTitleBar.Action?) {}
    override fun onHidden() {}
}
