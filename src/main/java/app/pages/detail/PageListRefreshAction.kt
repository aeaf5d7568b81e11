/*
 * Runs only when refresh is enabled. Online, it prepares the view, then restarts paging and
 * notifies the listener; offline, it shows the no-internet state.
 */
package app.pages.detail

import androidx.compose.runtime.MutableState
import app.util.CommonUtils
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class PageListRefreshAction(
    private val view: AMSPageListComposeView,
    private val refreshing: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        if (view.isRefreshEnabled) {
            CommonUtils.debugLog("refresh2")
            refreshing.value = true
            val context = view.mContext!!
            if (CommonUtils.isNetworkAvailable(context)) {
                view.prepareRefresh()
                // Without a listener, paging is not restarted and only prepareRefresh runs.
                if (view.listener != null) {
                    view.pagingItems?.refresh()
                    view.listener!!.refresh()
                }
            } else {
                view.showNoInternet()
            }
            // Reset within the same call, so refreshing is true only during the synchronous work
            // above.
            refreshing.value = false
        }
    }
}
