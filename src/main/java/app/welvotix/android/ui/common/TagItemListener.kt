package app.welvotix.android.ui.common

import app.welvotix.android.network.models.ValueListFilter
import app.welvotix.android.network.response.GetAllPagesResponseList

/**
 * What a paged list tells its screen while it loads.
 */
interface TagItemListener {

    /**
     * Called when a load starts at offset 0.
     */
    fun onLoadStarted()

    fun onAllPagesLoaded(result: GetAllPagesResponseList?)

    fun onFilterChanged(filter: ValueListFilter?)

    /**
     * count is null when the response gives no total.
     */
    fun onItemCountChanged(count: Int?)
}
