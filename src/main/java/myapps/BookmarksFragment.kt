package myapps

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.ui.adapters.PostPagingSource
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.flow.Flow

/**
 * The logged-in user's bookmarked posts; a post unbookmarked here leaves the list.
 */
class BookmarksFragment : PostListFragment() {

    override val cardStyle = false

    private var bookmarkFlow: Flow<PagingData<GetAllPagesResponseList>>? = null

    /**
     * Built on the first call and reused after that; cachedIn keeps loaded pages while the view
     * model lives.
     */
    override fun posts(): Flow<PagingData<GetAllPagesResponseList>> = bookmarkFlow
        ?: Pager(PagingConfig(pageSize = 2)) {
            PostPagingSource(viewModel.repository, viewModel.headers, this, requireContext().applicationContext,
                "", "", null, "api/v1/bookmarks")
        }.flow.cachedIn(viewModel.viewModelScope).also { bookmarkFlow = it }

    override fun setUpTitleBar(titleBar: AMSTitleBar) {
        super.setUpTitleBar(titleBar)
        titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "Bookmarks")
        titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
        binding.sortButton.visibility = android.view.View.GONE
        binding.filterButton.visibility = android.view.View.GONE
    }

    override fun onBookmark(add: Boolean, postId: String, done: (Boolean) -> Unit) {
        super.onBookmark(add, postId) { success ->
            done(success)
            // Reloads only when the change succeeded, and after done has reported it, so the
            // unbookmarked post leaves the list.
            if (success) reload()
        }
    }
}
