package app.welvotix.android.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.welvotix.android.ui.common.AdminRepository
import com.appmysite.baselibrary.myapp.AMSMyAppItem
import config.AdminInterface
import config.AppConstants
import java.io.IOException
import retrofit2.HttpException

/**
 * The admin's apps, page by page from the portal, narrowed to those whose name holds search.
 */
class AdminPagingSource(
    private val apiService: AdminInterface,
    private val search: String,
    private val repository: AdminRepository
) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // Portal pages start at 1.
        val page = params.key ?: 1
        return try {
            val response = apiService.getApps(
                hashMapOf("Authorization" to "${AppConstants.tokenType} ${AppConstants.adminToken}"),
                page,
                search
            )
            val apps = response.data.map { app ->
                AMSMyAppItem().apply {
                    appName = app.app_name
                    clientId = app.client_id
                    clientSecret = app.client_secret
                }
            }
            // Only an empty first page means there are no apps at all. An empty later page does
            // not.
            if (page == 1 && apps.isEmpty()) {
                repository.onEmptyEvent()
            }
            // For example, current_page 2 of last_page 5 gives prevKey 1 and nextKey 3. On the
            // last page nextKey is null, which ends the list.
            LoadResult.Page(
                data = apps,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.current_page < response.last_page) page + 1 else null
            )
        } catch (e: HttpException) {
            // A 401 means the token was refused, so the admin is logged out. The load still
            // returns an error.
            if (e.code() == 401) {
                repository.onLogout()
            }
            LoadResult.Error(e)
        } catch (e: IOException) {
            LoadResult.Error(e)
        }
    }

    /**
     * Null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
}
