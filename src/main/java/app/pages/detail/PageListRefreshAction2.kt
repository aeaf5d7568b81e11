/*
 * Runs on a pull while refresh is enabled. It marks the list as refreshing, reports network
 * availability, and reloads the paged items and the listener if one is set. It then clears the
 * flag, all within one synchronous call.
 */
package app.pages.detail

import androidx.compose.runtime.MutableState
import app.util.CommonUtils
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * Pull-to-refresh handler for the non-paging page list.
 */
class PageListRefreshAction2(
    private val listView: AMSPageListComposeView,
    private val refreshing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val view = listView
        if (view.isRefreshEnabled) {
            CommonUtils.debugLog("refresh")
            refreshing.value = true
            // Throws if the view has no context; the listener reload below runs whether or not the
            // network is up.
            if (CommonUtils.isNetworkAvailable(view.viewContext!!)) {
                view.onNetworkAvailable()
            } else {
                view.onNetworkUnavailable()
            }
            if (view.listener != null) {
                view.pagingItems?.refresh()
                view.listener!!.refresh()
            }
            refreshing.value = false
        }
    }
}
