package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import api.DataProvider
import api.PagesResult
import app.pages.detail.PageDetailCallbacks
import app.pages.detail.PageListener
import app.posts.query.SplashRepository
import app.viewmodel.splash.PagesDetailsFetcher
import app.viewmodel.splash.SplashViewModel
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.GetAllPagesResponseList
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import databinding.PageDetailBinding
import kotlinx.coroutines.launch
import post.compose.PostItem
import utils.Analytics

/**
 * A page of the site: what the page list already holds shows at once, then the page is loaded
 * again by its slug. Pull to refresh and retry load it again.
 */
class PageDetailFragment : BaseFragment<SplashViewModel, PageDetailBinding>(), PageDetailCallbacks {

    /**
     * Set from the arguments before the first load; loadData() fetches by whatever this holds when
     * it is called.
     */
    private var slug = ""
    private var pageListener: PageListener? = null
    private val pageModel = PageModel()

    fun pageViewModel(): PageModel = pageModel

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageDetailBinding =
        PageDetailBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createViewModel(): SplashRepository =
        SplashRepository(DataProvider.getApiService(), getDatabase(), getApiService2())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageView = binding.pageDetailView
        pageView.listener = this
        pageView.pageListener = this
        // Without arguments an empty Bundle is used, so every lookup below falls back to its
        // default instead of failing.
        val args = arguments ?: Bundle()
        // A page the page list already loaded is found by "pageId"; its slug and title take
        // precedence over the "slug" and "postTitle" arguments.
        val known = APIData.getInstance().pages[args.getString("pageId")]
        // This must run before loadData() below, or the fetch would use an empty slug.
        setPageUrl(known?.slug ?: args.getString("slug") ?: "")
        setPageSubtitle(known?.title ?: args.getString("postTitle") ?: "")
        // The known page shows at once; the fetch then replaces it.
        known?.let { show(it) }

        viewModel.pageResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is PagesResult.TagsResultSuccess -> show(result.data)
                is PagesResult.TagsResultError -> if (known == null) pageView.showNoInternet() else hideLoading()
            }
        }
        // Offline with a known page, that page stays as it is and no request is made.
        if (Analytics.isNetworkAvailable(requireContext())) pageModel.loadData()
        else if (known == null) pageView.showNoInternet()
    }

    private fun show(page: GetAllPagesResponseList) {
        // Blocks are ordered by position, with a missing position counting as 0. Blocks of type
        // "code" become the HTML, joined by newlines, and all others become the text list. Blocks
        // without text are dropped from both.
        val (code, parts) = page.content.sortedBy { it.position ?: 0 }.partition { it.itemType == "code" }
        val texts = parts.mapNotNull { it.text }
        val html = code.mapNotNull { it.text }.joinToString("\n")
        setPageTitle(page.title ?: "")
        binding.pageDetailView.setPage(page.title ?: "", texts, page.featuredMedia?.sourceFile, html, emptyList())
    }

    /**
     * Clears the page that is shown and loads it again by its slug.
     */
    inner class PageModel {
        fun resetData() {
            // Empties the view before the loader shows, so old text is not left behind the new
            // load.
            binding.pageDetailView.setPage("", emptyList(), null, null, emptyList())
            showLoading()
        }

        fun loadData() {
            showLoading()
            // The fetch runs in the fragment's lifecycleScope and reads the slug at this moment.
            // The result arrives through viewModel.pageResult.
            lifecycleScope.launch { PagesDetailsFetcher(viewModel, slug, "page").fetch() }
        }
    }

    override fun setPageTitle(title: String) {
        binding.pageDetailView.title.value = title
    }

    override fun setPageSubtitle(subtitle: String) {
        binding.pageDetailView.titleBar.setTitleBarHeading(subtitle)
    }

    override fun setPageContent(item: PostItem) {
        // Appends; a missing content adds an empty string so the number of entries still matches
        // the items.
        binding.pageDetailView.texts.add(item.content ?: "")
    }

    override fun setPageUrl(url: String) {
        slug = url
    }

    override fun showLoading() = binding.pageDetailView.loadContent()

    override fun hideLoading() = binding.pageDetailView.hideLoading()

    override fun onRetry() {
        BooleanResultHandler(this) { online -> if (!online) binding.pageDetailView.showNoInternet() }
            .invoke(Analytics.isNetworkAvailable(requireContext()))
    }

    override fun openPage(contentUrl: String, title: String, isNeedApi: Boolean) {
        // A link without a slug opens nothing.
        if (contentUrl.isEmpty()) return
        // The new page gets only "slug" and "postTitle", so it loads by slug rather than from the
        // page list.
        addFragment(PageDetailFragment().apply {
            arguments = Bundle().apply {
                putString("slug", contentUrl)
                putString("postTitle", title)
            }
        })
    }

    override fun setLeftTitleAction(action: AMSTitleBar.LeftButton) = handleTitleBarItem(action, this)

    override fun setRightTitleAction(action: AMSTitleBar.RightButton) = Unit

    override fun addSection(title: String, content: String, listener: PageListener.Callback, layout: LinearLayout) = Unit

    override fun addPageViews(pageLayout: Int, adViewContainer: View, adDataList: List<*>) = Unit

    override fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }
}
