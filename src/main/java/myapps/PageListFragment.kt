/*
 * Shows a nested list of published pages and opens either a page's detail or a sub-list of its
 * children. There are two ways in. A child list opened with "fromPages" reads its items and page
 * map from APIData. Any other list passes the cached pages string to fetchPages, which asks the
 * view model to load pages. The pagesListResult observer turns a successful result into JSON for
 * parsePagesResponse. That function keeps only pages with status "publish", sorts them into
 * levelMap by level through buildLevel, and nests each under its parent with linkParentChild. Each
 * parse clears the four collection fields first, so they only ever hold the latest result.
 */
package myapps

import android.content.Context
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import api.DataProvider
import api.PagesResult
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.ui.activities.HomeActivity
import base.BaseFragment
import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.custompages.parentId
import app.pages.detail.PageListCallbacks
import app.pages.detail.PageListConfig
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import databinding.PageListBinding
import config.AppFlags.toColorGroup as getColor
import config.AppFlags.parseColorGroup as getColorGroup
import config.AppFlags.skipNetworkCheck as isOfflineMode
import logging.Logger.log as logger
import app.posts.query.SplashRepository
import model.ColorItem
import utils.AdManager
import utils.Analytics
import app.viewmodel.splash.SplashViewModel
import app.viewmodel.splash.getAllPagesCoroutine

class PageListFragment : BaseFragment<SplashViewModel, PageListBinding>(), PageListCallbacks {

    /**
     * Maps a page id to its full response, for published pages only; setItems uses it to decide
     * whether a tapped item can open a detail screen.
     */
    private var pageMap = HashMap<String, GetAllPagesResponseList>()
    /**
     * Every page that buildLevel placed in a level bucket, kept flat.
     */
    private var flatPages = ArrayList<AMSPageListValue>()
    /**
     * The top-level (level 0) pages handed to the list view after a parse.
     */
    private var pageListItems = ArrayList<AMSPageListValue>()
    /**
     * Maps a level number to the pages at that level; linkParentChild reads bucket l-1 as the
     * parents of bucket l.
     */
    private var levelMap = HashMap<Int, ArrayList<AMSPageListValue>>()
    /**
     * The cached pages string passed to getAllPagesCoroutine; it stays null for lists opened with
     * "fromPages", so refresh does nothing there.
     */
    private var cachedPages: String? = null

    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private lateinit var adView: AdManager
    private var pageItems: List<AMSPageListValue>? = null
    /**
     * Gates the offline retry in the error branch of the observer.
     */
    private var shouldRefresh = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PageListBinding {
        return PageListBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createViewModel(): SplashRepository {
        return SplashRepository(DataProvider.getApiService(), getDatabase(), getApiService2())
    }


    /**
     * Rebuilt from settings by applyLayoutSettings before any list update uses it.
     */
    private var pageListConfig = PageListConfig()




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears data left from an earlier view of this fragment before anything new is loaded.
        pageMap = HashMap()
        flatPages = ArrayList()
        pageListItems = ArrayList()
        levelMap = HashMap()

        adTopView = binding.custAllPagesView.getTopAdView()
        adBottomView = binding.custAllPagesView.getBottomAdView()

        var fromPages = false

        try {
            binding.custAllPagesView.titleHeading = "Pages"

            // With no arguments this throws; the outer catch takes it, fromPages stays false, and
            // the cached-pages path below still runs.
            val args = arguments!!

            if (args.getBoolean("fromBottom")) {
                // The cast requires the host activity to be HomeActivity; the menu button only
                // appears when that activity reports the menu as enabled.
                val enabled = (requireActivity() as HomeActivity).isMenuEnabled()
                if (enabled) binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                else binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }

            binding.custAllPagesView.setPageListener(this)
            // Runs before the updatePageList call below, so a child list is drawn with the
            // configured layout and colours.
            applyLayoutSettings()

            try {
                if (args.containsKey("postTitle")) {
                    val title: String? = args.getString("postTitle")
                    if (title != null) binding.custAllPagesView.titleHeading = title
                }

                if (args.containsKey("fromPages")) {
                    fromPages = args.getBoolean("fromPages")
                    if (fromPages) {
                        // Child lists reuse the page map that parsePagesResponse stored in
                        // APIData, so setItems can still find their ids.
                        pageMap = APIData.getInstance().pages
                        // Reads the children that setFilteredItems stored in tagItems just before
                        // it opened this fragment.
                        pageItems = APIData.getInstance().tagItems!!
                        binding.custAllPagesView.updatePageList(
                            pageItems as MutableList<AMSPageListValue>,
                            pageListConfig,
                            false
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } catch (er: Exception) {
            er.printStackTrace()
        }

        // Handles each load result; the loading indicator is hidden after every branch.
        val pagesObserver: Observer<PagesResult<*>> = Observer<PagesResult<*>> {
            when (it) {
                is PagesResult.TagsResultSuccess -> {
                    try {
                        // The result data is turned back into JSON so the same string parser
                        // handles it; any failure there shows the no-data state.
                        val jsonData = Gson().toJson(it.data)
                        parsePagesResponse(jsonData)
                    } catch (e: Exception) {
                        setNoData()
                    }
                }

                is PagesResult.TagsResultError -> {
                    // Only Wi-Fi or cellular transports count as online here; a network that has
                    // neither is treated as offline.
                    val hasInternet = requireContext()?.let { ctx ->
                        val connectivityManager =
                            ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
                        val networkInfo = connectivityManager.activeNetwork ?: return@let false
                        val actNw = connectivityManager.getNetworkCapabilities(networkInfo) ?: return@let false
                        return@let (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                    } ?: false

                    if (hasInternet) {
                        // Online, so the request itself failed
                        setNoData()
                    } else {
                        // Offline
                        if (shouldRefresh) refresh()
                        else setNoData()
                    }
                }
                else -> setNoData()
            }

            binding.custAllPagesView.hideLoading()
        }

        (viewModel as SplashViewModel).pagesListResult.observe(viewLifecycleOwner, pagesObserver)

        // Child lists already have their items; a null or empty cache string means nothing is
        // requested and no loading is shown.
        if (!fromPages) {
            cachedPages = APIData.getCachedPages(requireContext())

            if (cachedPages?.isNotEmpty() == true) {
                binding.custAllPagesView.showLoading(pageListConfig)
                cachedPages?.let { fetchPages(it) }
            }
        }

        try {
            // The ad block is wrapped in try so an ad or settings failure never stops the page
            // list from showing.
            adView = AdManager(requireActivity())

            if (adView.shouldShowAds()) {
                // No extra setup when the ad manager shows ads
            } else {
                val dataSettings = APIData.getInstance().getSettings(requireContext())
                var ad_unit_id = ""
                var ad_position = ""

                // When the ad manager does not show ads, this reads the first pageListsAds entry,
                // but only if the toggle is non-null and non-zero and that entry has a non-empty
                // unit id; the values are only logged.
                dataSettings?.let { settings ->
                    if (settings.app_monetization?.android?.pageListsToggle != null &&
                        settings.app_monetization?.android?.pageListsToggle != 0
                    ) {
                        val size = settings.app_monetization?.android?.pageListsAds?.size ?: 0

                        if (size > 0 && settings.app_monetization?.android?.pageListsAds?.firstOrNull()?.ad_unit_id?.isNotEmpty() == true) {
                            settings.app_monetization?.android?.pageListsAds?.get(0)?.let { ads ->
                                ad_unit_id = ads.ad_unit_id!!
                                ad_position = ads.ad_position!!

                                val tVal = binding.custAllPagesView.getTopAdView()
                                val bVal = binding.custAllPagesView.getBottomAdView()

                                Analytics.log(
                                    "No Ad---- $ad_unit_id ---- $ad_position,$tVal,$bVal "
                                )

                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun fetchPages(cachedPages: String) {
        // Loading goes ahead when the network is available or isOfflineMode is set; otherwise the
        // no-internet view is shown and loading stops.
        if (!Analytics.isNetworkAvailable(requireContext()) && !isOfflineMode) {
            binding.custAllPagesView.showNoInternet()
            binding.custAllPagesView.hideLoading()
            return
        } else {
            binding.custAllPagesView.showLoading(pageListConfig)
            (viewModel as SplashViewModel).getAllPagesCoroutine(cachedPages)
        }
    }

    // Places the page in the bucket of its level, walking up from the given level
    private fun buildLevel(child: GetAllPagesResponseList, level: Int) {
        try {
            val flatPage = AMSPageListValue()
            if (child.level != null) {
                if (child.level == level) {
                    flatPage.title = child.title
                    flatPage.id = child.id
                    flatPage.parentId = child.parent
                    flatPages.add(flatPage)

                    // Starts a new bucket, or reuses the existing one for this level, then writes
                    // it back so the first page at a level creates the entry.
                    var pageCollections = ArrayList<AMSPageListValue>()
                    try {
                        if (levelMap.containsKey(level)) pageCollections =
                            levelMap[level] as ArrayList<AMSPageListValue>
                        pageCollections.add(flatPage)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    levelMap[level] = pageCollections
                } else {
                    buildLevel(child, level + 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Attaches every page to its parent on the level above, from the deepest level up
    private fun linkParentChild() {
        // Example: levelMap {0:[A], 1:[B with parentId = A.id]} runs once with l = 1 and ends with
        // A.children = [B]. The same objects sit in the buckets, so the changes show through
        // levelMap[0].
        try {
            // Walks from the deepest bucket down to 1; a level with no bucket, or with no bucket
            // above it, links nothing, and the levels around it are still linked.
            var l = levelMap.keys.maxOrNull() ?: 0
            while (l > 0) {
                val pageCollections = levelMap[l]
                val pageCollectionsParents = levelMap[l - 1] ?: ArrayList()

                for (pageCollection in pageCollections.orEmpty()) {
                    Analytics.log("Level Parent ID------- " + pageCollection.parentId)

                    val parentId = pageCollection.parentId
                    // A child is matched by comparing its parentId with each parent id; one with
                    // no match in the level above stays unattached and is not shown.
                    for (index in 0 until pageCollectionsParents.size) {
                        if (pageCollectionsParents[index].id == parentId) {
                            val pageCollectionsParent = pageCollectionsParents[index]
                            val children = pageCollectionsParent.children
                            // An existing children list is copied into a new list with this page
                            // appended, not changed in place.
                            if (children != null) {
                                if (!children.isEmpty()) {
                                    val updatedChildren = ArrayList<AMSPageListValue>()
                                    updatedChildren.addAll(children as MutableList<AMSPageListValue>)
                                    updatedChildren.add(pageCollection)
                                    pageCollectionsParent.children = updatedChildren
                                }
                            } else {
                                pageCollectionsParent.children = listOf(pageCollection)
                                pageCollectionsParents[index] = pageCollectionsParent
                            }
                        }
                    }
                }
                --l
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Starts from a fresh config each time, so nothing from earlier settings carries over when the
     * settings or cms_settings are missing.
     */
    private fun applyLayoutSettings() {
        pageListConfig = PageListConfig()
        val dataSettings = APIData.getInstance().getSettings(requireContext())
        if (dataSettings != null) {
            if (dataSettings.cms_settings != null) {
                val cmsSettings = dataSettings.cms_settings

                // "layout-1" maps to layout "2"; "layout-0" and any other value map to "1".
                if (cmsSettings?.layout == "layout-1") pageListConfig.layout = "2"
                else if (cmsSettings?.layout == "layout-0") pageListConfig.layout = "1"
                else pageListConfig.layout = "1"
                pageListConfig.backgroundColor =
                    getColor(cmsSettings?.getBackgroundColorObject()?.app_data)

                pageListConfig.textColor =
                    getColorGroup(cmsSettings?.getTextColorObject()?.app_data)?.items?.get(0) ?: ColorItem()

                pageListConfig.tileBackgroundColor = getColor(cmsSettings?.getTileBackColorObject()?.app_data)
            }
        }
    }


    private fun setNoData(){
        binding.custAllPagesView.showNoData()
    }


    override fun showError() {
    }

    override fun hideError() {
    }

    /**
     * Both network changes and timeouts go through refresh, which only reloads when a cached pages
     * string exists.
     */
    override fun onNetworkChanged() {
        logger("Base Library", "--------Page List Network monitor")
        refresh()

    }

    override fun onTimeout() {
        Analytics.log("Time out")
        refresh()

    }

    override fun setItems(pageItem: AMSPageListValue?) {
        // The item must be non-null. A tap opens nothing unless the id is among the published
        // pages held in pageMap.
        val pageId: String? = pageItem!!.id
        if (pageMap.containsKey(pageId)) {
            val pageResponseList = pageMap[pageId]!!
            val fnew = PageDetailFragment()
            val args = Bundle()


            val pages: HashMap<String, GetAllPagesResponseList> = APIData.getInstance().pages
            if (pages.size == 0) {
                val newPages = HashMap<String, GetAllPagesResponseList>()
                newPages[pageId!!] = pageResponseList
            } else pages[pageId!!] = pageResponseList
            // The detail fragment receives only the page id through the "pageId" argument.
            args.putString("pageId", pageId)
            fnew.arguments = args
            addFragment(fnew)
        }
    }

    /**
     * The arrow on a page that has children opens a new instance of this fragment for them.
     */
    override fun setFilteredItems(positionItem: AMSPageListValue) {
        Analytics.log("Arrow clicked")
        positionItem.let { parentItem ->
            val subPages = parentItem.children
            // A page with no children does not navigate.
            if (subPages.isNullOrEmpty()) return
            // The children travel through APIData.tagItems, not the Bundle; the new fragment reads
            // them in onViewCreated because "fromPages" is true.
            APIData.getInstance().tagItems = subPages
            val fnew = PageListFragment()
            val args = Bundle().apply {
                putBoolean("fromPages", true)
                putString("postTitle", parentItem.title)
            }

            fnew.arguments = args
            addFragment(fnew)
        }
    }

    override fun setListTitleAction(b: AMSTitleBar.LeftButton?) {
        Analytics.log("Left button clicked")
        handleTitleBarItem(b, this)
    }

    /**
     * Resets the list view before loading again, so a retry does not add to the old content.
     */
    override fun refresh() {

        cachedPages?.let {
            binding.custAllPagesView.resetView()
            fetchPages(it)
        }
    }



    companion object {

        /**
         * Declared as an extension inside the companion so it can read and replace this fragment's
         * private collections.
         */
        private fun PageListFragment.parsePagesResponse(jsonData: String) {
            try {
                // The type asks Gson for a collection of page responses; the result is then read
                // by index as a Collection.
                val typePage = object : TypeToken<Collection<GetAllPagesResponseList?>?>() {}.type
                val pageObject: Any = Gson().fromJson(jsonData, typePage)
                // Resetting all four collections here means a second result replaces the first
                // instead of merging with it.
                pageMap = HashMap()
                flatPages = ArrayList()
                pageListItems = ArrayList()
                levelMap = HashMap()

                val pageCollections: Collection<*> = pageObject as Collection<*>
                var i = 0
                var k = pageCollections.size
                while (i < k) {
                    val pageResponse = pageCollections.elementAt(i) as GetAllPagesResponseList
                    // The status must equal "publish" exactly, case included; pages with any other
                    // or a null status are left out everywhere.
                    if (pageResponse.status != null && pageResponse.status.equals("publish", ignoreCase = false)) {
                        // A published page with a null id throws here; the catch below then shows
                        // the no-data state for the whole list.
                        pageMap[pageResponse.id!!] = pageResponse
                        buildLevel(pageResponse, 0)
                    }
                    ++i
                }
                // Publishes the map so child lists opened from this one can look up page ids in
                // setItems.
                APIData.getInstance().pages = pageMap

                // Linking must come after every page has been bucketed, because it searches the
                // whole level above for parents.
                linkParentChild()
                // Only level-0 pages are listed; deeper pages are reached through each parent's
                // children.
                val pageLevels = levelMap[0]
                if (pageLevels != null) {
                    for (pageLevel in pageLevels) {
                        pageListItems.add(pageLevel)
                    }
                }

                binding.custAllPagesView.updatePageList(
                    pageListItems,
                    pageListConfig,
                    true
                )
            } catch (e: Exception) {
                e.printStackTrace()
                setNoData()
            }
        }
    }
}
