/*
 * Observes a nullable hide flag for the title bar and sets the icon visibility from it. True hides
 * the icons; false shows them only if the shared showTitleBarIcon setting allows.
 */
package app.titlebar

import android.view.View
import androidx.lifecycle.Observer
import app.ui.shared.AdsConfigHolder
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import logging.Logger

class TitleBarVisibilityObserver(
    private val titleBar: AMSTitleBar
) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        // A null value is ignored entirely, so visibility stays unchanged and nothing is logged.
        value?.let { hide ->
            if (hide) {
                titleBar.iconContainer?.visibility = View.GONE
            } else {
                if (AdsConfigHolder.showTitleBarIcon)
                {
                    titleBar.iconContainer?.visibility = View.VISIBLE
                    titleBar.iconView?.visibility = View.VISIBLE
                }
                else{
                    titleBar.iconContainer?.visibility = View.GONE
                }
            }
            Logger.log("Base Library", "--------View moDel title bar ")
        }
    }
}
