package app.welvotix.android.ui.adapters

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.posts.query.SplashRepository
import app.welvotix.android.network.response.Tags
import app.welvotix.android.ui.common.TagItemListener
import config.AppConstants

/**
 * Pages through the site's tags by skip and limit; a "search" among the headers narrows them by
 * name.
 */
class TagspagingSource(
    private val repository: SplashRepository,
    private val headers: HashMap<String, String>,
    private val listener: TagItemListener,
    private val context: Context
) : PagingSource<Int, Tags>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Tags> {
        val skip = params.key ?: 0
        if (skip == 0) listener.onLoadStarted()
        val queryParams = HashMap<String, String>()
        queryParams["limit"] = params.loadSize.toString()
        queryParams["skip"] = skip.toString()
        // "search" is read from the headers map but sent as a query parameter.
        headers["search"]?.let { queryParams["search"] = it }
        return try {
            val tags = repository.api.getTags(
                repository.buildHeaders(masterToken = headers["AmsMasterToken"] ?: AppConstants.masterToken),
                queryParams
            )
            // For example, loadSize 20 at skip 0 returning 20 tags gives nextKey 20 and no
            // prevKey. Fewer than 20 tags ends the list.
            LoadResult.Page(
                data = tags,
                prevKey = if (skip == 0) null else maxOf(0, skip - params.loadSize),
                nextKey = if (tags.size < params.loadSize) null else skip + tags.size
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Tags>): Int? = null
}
