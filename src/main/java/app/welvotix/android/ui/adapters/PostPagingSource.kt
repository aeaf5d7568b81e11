package app.welvotix.android.ui.adapters

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.posts.query.AllPostsQueryCoroutine
import app.posts.query.SplashRepository
import app.welvotix.android.network.models.AttributeValues
import app.welvotix.android.network.models.ValueListFilter
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.ui.common.PostFilter
import app.welvotix.android.ui.common.TagItemListener
import config.AppConstants

/**
 * Pages through the posts by skip and limit, with the search, sort and filters of the list.
 */
class PostPagingSource(
    private val repository: SplashRepository,
    private val headers: HashMap<String, String>,
    private val listener: TagItemListener,
    private val context: Context,
    private val query: String,
    private val sortKey: String,
    private val filter: PostFilter?,
    private val endPoint: String = "api/v1/posts"
) : PagingSource<Int, GetAllPagesResponseList>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GetAllPagesResponseList> {
        // The key is an item offset, not a page number, and it starts at 0.
        val skip = params.key ?: 0
        // Only a load from offset 0, that is, a fresh list, reports a start.
        if (skip == 0) listener.onLoadStarted()
        val queryParams = HashMap<String, String>()
        queryParams["limit"] = params.loadSize.toString()
        queryParams["skip"] = skip.toString()
        if (query.isNotEmpty()) queryParams["search"] = query
        if (sortKey.isNotEmpty()) queryParams["sorting"] = sortKey
        // The filter's params are added last, so any of its keys override limit, skip, search or
        // sorting.
        filter?.let { queryParams.putAll(it.queryParams) }
        return try {
            val response = AllPostsQueryCoroutine(
                repository,
                headers["Authorization"] ?: "",
                headers["AmsMasterToken"] ?: AppConstants.masterToken,
                endPoint,
                queryParams,
                null
            )()
            val posts = response.listposts ?: emptyList()
            // Reported on every page, so the shown count follows the latest response.
            listener.onItemCountChanged(response.postCount)
            // The filters are rebuilt only with the first page.
            if (skip == 0) listener.onFilterChanged(ValueListFilter(response.attributes.mapTo(ArrayList()) {
                AttributeValues(it.id, it.label, ArrayList(), ArrayList(it.values))
            }))
            // For example, loadSize 20 at skip 40 returning 20 posts gives prevKey 20 and nextKey
            // 60. A page of fewer than 20 posts ends the list.
            LoadResult.Page(
                data = posts,
                prevKey = if (skip == 0) null else maxOf(0, skip - params.loadSize),
                nextKey = if (posts.size < params.loadSize) null else skip + posts.size
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Null makes a refresh start again from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, GetAllPagesResponseList>): Int? = null
}
