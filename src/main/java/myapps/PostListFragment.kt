package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.map
import api.ApiService
import api.DataProvider
import app.posts.query.SplashRepository
import app.titlebar.TitleBarListener
import app.viewmodel.splash.SplashViewModel
import app.welvotix.android.network.APIData
import app.welvotix.android.network.models.AttributeValues
import app.welvotix.android.network.models.ValueListFilter
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.ui.common.PostFilter
import app.welvotix.android.ui.common.TagItemListener
import base.BaseFragment
import base.BasePresenter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentPostListBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listeners.FilterParentListener
import post.compose.PostComposeAdapter
import post.compose.PostItem
import ui.preview.PlaceholderComposables

/**
 * The paged list of posts, newest first: a category's posts when opened with "categoryId", all of
 * them otherwise. The title bar's search opens the search screen and its bookmark button the
 * bookmarks; the sort and filter buttons change the list; a post opens its details.
 */
open class PostListFragment : BaseFragment<SplashViewModel, FragmentPostListBinding>(),
    TitleBarListener, TagItemListener, FilterParentListener {

    protected lateinit var adapter: PostComposeAdapter
    private lateinit var bookmarks: PostBookmarks

    /** The filter as last applied, and its values as the filter screen edits them. */
    private var savedFilter = ValueListFilter()
    private var workingFilter = ValueListFilter()
    private var filterChanged = false

    protected open val cardStyle = true
    protected open val fixedFilter: Map<String, String>
        get() = arguments?.getStringArrayList("categoryId")?.let { mapOf("filter[category]" to it.joinToString(",")) }
            ?: emptyMap()

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun createPresenter(): BasePresenter =
        SplashRepository(DataProvider.get() as ApiService, database, secondaryApiService)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPostListBinding =
        FragmentPostListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TokenRefreshCoroutine(this).refreshToken()
        if (viewModel.token.isNotEmpty()) viewModel.headers["Authorization"] = viewModel.token
        viewModel.context = requireContext().applicationContext
        viewModel.setListener(this)
        if (viewModel.filter == null) viewModel.filter = PostFilter(fixedFilter)
        bookmarks = PostBookmarks(this, viewModel)
        setUpTitleBar(binding.titleBar)

        val showBookmark = APIData.getInstance().getSettings(requireContext())
            ?.general1?.login_settings?.disable_login_signup_module != 1
        adapter = PostComposeAdapter(requireContext(), cardStyle, ::openPost, ::onBookmark) { bookmarks.askToLogIn() }
        binding.postList.adapter = adapter
        adapter.addLoadStateListener { states -> showLoadState(states.refresh) }
        viewLifecycleOwner.lifecycleScope.launch {
            posts().collectLatest { posts ->
                adapter.submitData(posts.map { PostItem.from(it, showBookmark) })
            }
        }
        if (filterChanged) {
            filterChanged = false
            adapter.refresh()
        }
        binding.sortButton.setOnClickListener { chooseSort() }
        binding.filterButton.setOnClickListener { openFilter() }
    }

    protected open fun setUpTitleBar(titleBar: AMSTitleBar) {
        titleBar.setTitleBarListener(this)
        titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "Posts")
        val home = activity as? HomeActivity
        titleBar.setLeftButton(
            if (arguments?.getBoolean("fromBottom") != true) AMSTitleBar.LeftButton.BACK
            else if (home?.isMenuEnabled == true) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE
        )
        titleBar.setRightButton(listOf(AMSTitleBar.RightButton.SEARCH, AMSTitleBar.RightButton.BOOK))
    }

    private fun showLoadState(state: LoadState) {
        val loading = state is LoadState.Loading && adapter.itemCount == 0
        binding.skeleton.visibility = if (loading) View.VISIBLE else View.GONE
        binding.skeleton.setContent {
            if (loading) PlaceholderComposables.conditionalImage(cardStyle, "rounded_corner", "16:9")
        }
        binding.emptyText.text = if (state is LoadState.Error) "Couldn't load the posts" else "No posts found"
        binding.emptyText.visibility =
            if (!loading && adapter.itemCount == 0 && state !is LoadState.Loading) View.VISIBLE else View.GONE
    }

    protected open fun posts(): Flow<PagingData<GetAllPagesResponseList>> = viewModel.postPagingFlow

    protected open fun onBookmark(add: Boolean, postId: String, done: (Boolean) -> Unit) {
        bookmarks.toggle(add, postId, done)
    }

    /** Reloads the list with the view model's query, sort and filter. */
    protected fun reload() {
        adapter.refresh()
    }

    private fun chooseSort() {
        val keys = arrayOf("desc", "asc", "featured")
        val names = arrayOf("Newest first", "Oldest first", "Featured first")
        AlertDialog.Builder(requireContext())
            .setTitle("Sort by")
            .setSingleChoiceItems(names, keys.indexOf(viewModel.sortKey.ifEmpty { "desc" }).coerceAtLeast(0)) { dialog, which ->
                viewModel.sortKey = keys[which]
                dialog.dismiss()
                reload()
            }
            .show()
    }

    private fun openFilter() {
        workingFilter = savedFilter.deepCopy()
        val filter = FilterFragment()
        filter.parentListener = this
        open(filter)
    }

    protected fun open(fragment: androidx.fragment.app.Fragment) {
        (activity as? HomeActivity)?.loadFragment(fragment)
    }

    private fun openPost(item: PostItem) {
        val details = PostDetailFragment()
        details.arguments = Bundle().apply {
            putString("slug", item.slug)
            putString("postTitle", item.title)
        }
        open(details)
    }

    override fun getWorkingFilter(): ValueListFilter = workingFilter

    override fun getSavedFilter(): ValueListFilter = savedFilter

    /**
     * The chosen values become the list's filter: one "filter[attribute]" of the chosen ids per
     * attribute, with the screen's own category or tag kept.
     */
    override fun onAttributesUpdated(list: ArrayList<AttributeValues>?) {
        savedFilter = savedFilter.copy(attributeList = list)
        val params = HashMap(fixedFilter)
        for (attribute in list.orEmpty()) {
            val ids = attribute.selectedAttributeList.mapNotNull { it.id }
            if (ids.isNotEmpty() && attribute.aId != null) params["filter[${attribute.aId}]"] = ids.joinToString(",")
        }
        viewModel.filter = PostFilter(params)
        filterChanged = true
    }

    override fun onLoadStarted() {}

    override fun onAllPagesLoaded(result: GetAllPagesResponseList?) {}

    /** The attributes of the first page are the ones that the filter screen offers. */
    override fun onFilterChanged(filter: ValueListFilter?) {
        if (filter == null || savedFilter.attributeList != null) return
        view?.post {
            savedFilter = filter.copy(isFormTags = this is TagPostsFragment, isFormCategory = arguments?.containsKey("categoryId") == true)
        }
    }

    override fun onItemCountChanged(count: Int?) {}

    override fun onBackClicked() {}

    override fun onItemSelected(item: AMSTitleBar.Item?) {
        handleTitleBarItem(item, this)
    }

    override fun onTextSubmitted(textValue: String) {}

    override fun onActionClicked(action: AMSTitleBar.Action?) {
        when (action) {
            AMSTitleBar.RightButton.SEARCH -> {
                binding.titleBar.closeSearch()
                val search = SearchFragment()
                search.arguments = Bundle().apply {
                    putBoolean("fromSearch", true)
                    putBoolean("fromPost", true)
                }
                open(search)
            }
            AMSTitleBar.RightButton.BOOK -> {
                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
                    open(BookmarksFragment())
                } else {
                    bookmarks.askToLogIn()
                }
            }
            else -> {}
        }
    }

    override fun onHidden() {}
}
