/*
 * Handles a pull on the paged list when refresh is enabled. It sets the refreshing flag and checks
 * the network. Only when the network is up and a listener exists does it reload the paging items
 * and then the listener; when the network is down, it reports it as unavailable. The flag is
 * cleared before returning.
 */
package app.pages.detail

import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import app.util.CommonUtils
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * Pull-to-refresh handler for the paged page list.
 */
class PagingRefreshAction(
    private val listView: AMSPageListComposeView,
    private val pagingItems: LazyPagingItems<TagItem>,
    private val refreshing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val view = listView
        if (view.isRefreshEnabled) {

            CommonUtils.debugLog("refresh1")
            refreshing.value = true
            // Throws if the view has no context.
            if (CommonUtils.isNetworkAvailable(view.viewContext!!)) {
                view.onNetworkAvailable()
                if (view.listener != null) {
                    pagingItems.refresh()
                    view.listener!!.refresh()
                }
            } else {
                view.onNetworkUnavailable()
            }
            refreshing.value = false
        }
    }
}
