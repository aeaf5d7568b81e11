/*
 * Drives the splash flow and shared content loading: it fetches the master token, settings and
 * init data, exposes paged posts and tags, and adds or removes bookmarks. Each request runs in
 * viewModelScope and stores a PagesResult in its own LiveData. The paging flows build a new source
 * from the mutable query, sort key, filter, headers, listener and context each time one is
 * created, so those must be set first. Bookmark calls report through a callback and turn down a
 * request while another of the same kind is running.
 */
package app.viewmodel.splash

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.PagesResult
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.InitApiResponse
import app.welvotix.android.network.response.MasterTokenResponse
import app.welvotix.android.network.response.Tags
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import app.welvotix.android.ui.adapters.PostPagingSource
import app.welvotix.android.ui.adapters.TagspagingSource
import app.welvotix.android.ui.common.PostFilter
import app.welvotix.android.ui.common.TagItemListener
import app.posts.query.SplashRepository
import base.BasePresenter
import config.AppConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class SplashViewModel(val repository: SplashRepository) : ViewModel() {

    /**
     * getToken and getSettings write these from viewModelScope on the main thread; a new value
     * replaces the previous one for every observer.
     */
    val masterTokenResult = MutableLiveData<PagesResult<MasterTokenResponse>>()
    val settingsResult = MutableLiveData<PagesResult<SettingsResponse>>()
    val initResult = MutableLiveData<PagesResult<InitApiResponse>>()

    val pagesResult = MutableLiveData<PagesResult<GetAllPagesResponseList>>()
    val pagesListResult = MutableLiveData<PagesResult<List<GetAllPagesResponseList>>>()
    val pageResult = MutableLiveData<PagesResult<GetAllPagesResponseList>>()
    val postResult = MutableLiveData<PagesResult<GetAllPagesResponseList>>()

    val categoriesResult = MutableLiveData<PagesResult<List<Categories>>>()

    val tagsResult = MutableLiveData<PagesResult<List<Tags>>>()
    val tagsListResult = MutableLiveData<PagesResult<List<Tags>>>()

    /**
     * Read, along with query, sortKey and filter, only when a paging source is created, so changes
     * apply from the next invalidation or refresh.
     */
    var headers: HashMap<String, String> = hashMapOf()
    var query: String = ""
    var sortKey: String = ""
    var filter: PostFilter? = null

    private var listener: TagItemListener? = null
    /**
     * Both paging factories dereference context and listener with !!, so both must be set before
     * either flow is collected.
     */
    @SuppressLint("StaticFieldLeak")
    var context: Context? = null

    /** ---------------- Paging for posts ---------------- */
    val postPagingFlow: Flow<PagingData<GetAllPagesResponseList>> =
        Pager(
            config = PagingConfig(pageSize = 2),
            pagingSourceFactory = {
                PostPagingSource(
                    repository = repository,
                    headers = headers,
                    listener = listener!!,
                    context = context!!,
                    query = query,
                    sortKey = sortKey,
                    filter = filter
                )
            }
        ).flow.cachedIn(viewModelScope)

    /** ---------------- Paging for tags ---------------- */
    val tagsPagingFlow: Flow<PagingData<Tags>> =
        Pager(
            config = PagingConfig(pageSize = 2),
            pagingSourceFactory = { TagspagingSource(repository, headers, listener!!, context!!) }
        ).flow.cachedIn(viewModelScope)

    /** ---------------- Bookmarks ---------------- */
    // Guards against overlapping add / remove requests
    var isRefreshing = false
    /**
     * Separate flags let an add and a remove run at the same time while blocking a second request
     * of the same kind.
     */
    private var isRemoving = false

    /**
     * The signed-in user's "<token_type> <access_token>", sent with bookmark requests.
     */
    private var authToken: String = ""

    /**
     * Read-only view of authToken; setToken is the only writer.
     */
    val token: String
        get() = authToken

    fun setToken(token: String) {
        authToken = token
    }

    /**
     * With settings cached, the init API tells whether they changed since.
     */
    fun launchInit(languageCode: String) {
        viewModelScope.launch {
            getInitApiCoroutine(languageCode)
        }
    }

    /**
     * Without cached settings, a master token is fetched first and the settings after it.
     */
    fun setLanguage(languageCode: String) {
        // Stored in the shared AppConstants before the token request starts.
        AppConstants.language = languageCode
        getToken()
    }

    /**
     * Same as setLanguage without changing AppConstants.language.
     */
    fun loadDefaultSettings() {
        getToken()
    }

    fun setListener(listener: TagItemListener) {
        this.listener = listener
    }

    /**
     * A var named headers already gives a JVM setHeaders method, so this one gets another JVM name
     * to avoid the clash.
     */
    @JvmName("replaceHeaders")
    fun setHeaders(headers: HashMap<String, String>) {
        this.headers = headers
    }

    /**
     * The tags of the app that match the query's search, as one list in tagsListResult.
     */
    fun loadTags(appId: String, query: Map<String, String>) {
        viewModelScope.launch {
            getAllTagsSearchCoroutine(appId, query)
        }
    }

    fun getToken() {
        viewModelScope.launch {
            // The getTokens result is asserted non-null inside the apiCall block, and the outcome
            // lands in masterTokenResult.
            val result = BasePresenter.apiCall { repository.getTokens()!! }
            masterTokenResult.value = result
        }
    }

    fun getSettings(masterToken: String) {
        viewModelScope.launch {
            val result = BasePresenter.apiCall { repository.getSettings(masterToken)!! }
            settingsResult.value = result
        }
    }

    fun addBookmark(token: String, userId: String, bookmarkData: HashMap<String, ArrayList<String>>, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so the check and the set cannot interleave:
            // while one add suspends in addBookmark, a second add gets callback(false) at once
            // without a request.
            if (isRefreshing) return@launch callback(false)
            isRefreshing = true

            when (repository.addBookmark(token, userId, bookmarkData)) {
                is PagesResult.TagsResultSuccess -> callback(true)
                is PagesResult.TagsResultError -> callback(false)
            }

            // Cleared only after the callback, so the next add is accepted once the result has
            // been reported.
            isRefreshing = false
        }
    }

    fun removeBookmark(token: String, bookmarkKey: String, bookmarks: HashMap<String, ArrayList<String>>, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Same guard as addBookmark, using its own flag.
            if (isRemoving) return@launch callback(false)
            isRemoving = true

            when (repository.removeBookmark(token, bookmarkKey, bookmarks)) {
                is PagesResult.TagsResultSuccess -> callback(true)
                is PagesResult.TagsResultError -> callback(false)
            }

            isRemoving = false
        }
    }

    fun updateBookmarkLocally(added: ArrayList<String>, removed: ArrayList<String>) {
        viewModelScope.launch {
            // Runs without reporting a result or touching the in-flight flags.
            repository.updateBookmarkInOffline(added, removed)
        }
    }
}
