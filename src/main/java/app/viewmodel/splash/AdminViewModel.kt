/*
 * Holds the admin API service, a cached paged stream of admin items, and the logout result that
 * AdminLogoutService fills.
 */
package app.viewmodel.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import retrofit2.Response
import config.AdminInterface
import app.welvotix.android.network.response.LogOutResponse
import app.welvotix.android.ui.adapters.AdminPagingSource
import app.welvotix.android.ui.common.AdminRepository
import kotlinx.coroutines.flow.Flow

class AdminViewModel(val apiService: AdminInterface) : ViewModel()
{
    var repository: AdminRepository? = null
    var token: String = ""

    /**
     * Each new paging source reads token and repository when it is created, so both must be set
     * before collection or refresh. cachedIn keeps loaded pages for the view model's lifetime.
     */
    val pagingFlow: Flow<PagingData<Any>> = Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                AdminPagingSource(apiService, token, repository!!)
            }
        ).flow.cachedIn(viewModelScope)

    val logoutResult = MutableLiveData<Response<LogOutResponse>>()
}
