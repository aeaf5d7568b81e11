/*
 * Applies the same enabled-flag handling to the web view title bar. Only the icon container is
 * toggled, with no separate icon view.
 */
package app.titlebar

import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar

class WebViewTitleBarEnabledObserver(
    private val titleBar: AMSWebViewTitleBar
) : Observer<Boolean> {

    override fun onChanged(isEnabled: Boolean) {
        if (isEnabled) {
            // null when there is no view model
            val isViewLoading = titleBar.viewModel?.let { it.isViewLoading.value == true }
            // Null from a missing view model is not false, so it hides the container just as
            // loading does.
            if (isViewLoading == false) {
                titleBar.iconContainer?.visibility = View.VISIBLE
            } else {
                titleBar.iconContainer?.visibility = View.GONE
            }
        } else {
            titleBar.iconContainer?.visibility = View.GONE
        }
    }
}
