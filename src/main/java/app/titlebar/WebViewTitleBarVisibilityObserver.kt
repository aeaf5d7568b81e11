/*
 * Applies a nullable hide flag to the web view title bar's icon container. Unlike the plain title
 * bar observer, hiding also notifies the listener.
 */
package app.titlebar

import android.view.View
import androidx.lifecycle.Observer
import app.ui.shared.AdsConfigHolder
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import logging.Logger

class WebViewTitleBarVisibilityObserver(
    private val titleBar: AMSWebViewTitleBar
) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        // Null values are skipped, so neither the visibility nor the listener is touched.
        value?.let { hide ->
            if (hide) {
                titleBar.iconContainer?.visibility = View.GONE
                titleBar.listener?.onTitleBarHidden()
            } else {
                // Showing also depends on the shared showTitleBarIcon setting, which is read again
                // at each change.
                if (AdsConfigHolder.showTitleBarIcon)
                {
                    titleBar.iconContainer?.visibility = View.VISIBLE
                }
                else{
                    titleBar.iconContainer?.visibility = View.GONE
                }
            }
            Logger.log("Base Library", "--------View moDel title bar ")
        }
    }
}
