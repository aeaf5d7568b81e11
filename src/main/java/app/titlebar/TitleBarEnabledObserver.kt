/*
 * Shows or hides the title bar icon container when the enabled flag changes, and keeps it hidden
 * while the view model reports loading.
 */
package app.titlebar

import android.view.View
import androidx.lifecycle.Observer
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class TitleBarEnabledObserver(
    private val titleBar: AMSTitleBar
) : Observer<Boolean> {

    override fun onChanged(isEnabled: Boolean) {
        if (isEnabled) {

            // null when there is no view model
            val isViewLoading = titleBar.viewModel?.let { it.isViewLoading.value == true }
           // Only an explicit false shows the icons. Loading and a missing view model (null) both
           // fall through to hiding the container.
           if(isViewLoading == false)
           {
                   titleBar.iconContainer?.visibility = View.VISIBLE
                   titleBar.iconView?.visibility = View.VISIBLE
           }
            else{
                   titleBar.iconContainer?.visibility = View.GONE
               }
        } else {
            titleBar.iconContainer?.visibility = View.GONE
        }
    }

}
