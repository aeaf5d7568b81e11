/*
 * Shows a list of content categories in one of three modes, chosen from the fragment arguments. In
 * search mode it filters stored categories by name. In subcategory mode it shows the child list
 * that a parent screen left in the APIData singleton. In the default mode it fetches categories
 * for a cached id through the view model, then rebuilds them into a tree by level. It links
 * children to parents, saves the flat list and shows the top level sorted by name. Every render
 * and fetch first rebuilds displaySettings from the stored settings, and onTagClick reads those
 * settings to choose between opening posts and opening subcategories.
 */
package myapps

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import base.BaseFragment
import base.BasePresenter
import app.catalog.ui.CategoryContent
import app.catalog.ui.CategoryPlaceholderContent
import app.catalog.ui.CategoryValue
import app.catalog.ui.TagViewListener
import model.ColorItem
import utils.Analytics
import config.AppFlags
import api.ApiService
import api.DataProvider
import api.PagesResult
import app.databinding.CategoryListBinding
import logging.Logger
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.ui.activities.HomeActivity
import app.pages.detail.TagItem
import app.posts.query.SplashRepository
import app.titlebar.TitleBarListener
import ui.preview.PlaceholderComposables as Shapes
import app.ui.shared.ComposeHelper
import app.ui.shared.ThemeColors
import app.viewmodel.splash.CategoryLoginViewModel
import app.viewmodel.splash.SplashViewModel
import app.viewmodel.splash.getAllCategoriesCoroutine
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Implements both the page-view and title-bar listener interfaces, so tag taps and header buttons
 * come back into this fragment.
 */
class CategoryListFragment: BaseFragment<SplashViewModel, ViewBinding>(), TagViewListener, TitleBarListener {

    /**
     * Cached category id used by the default mode; it is assigned only in onRetry and on the
     * default path of onViewCreated, right before fetchPages reads it.
     */
    private lateinit var cachedPageData: String
    /**
     * Scoped to the host activity, so other fragments of that activity share the same instance on
     * which openLogin is called.
     */
    private val loginViewModel: CategoryLoginViewModel by activityViewModels<CategoryLoginViewModel>()

    /**
     * False once the screen shows a subcategory list; resetLayoutSettings copies it into
     * displaySettings.showRefresh.
     */
    private var isDefaultLayout = true

    override fun isDataLoaded(): Boolean {
        return true
    }

    /**
     * Inflates without attaching (false), leaving the fragment framework to add the root view to
     * the container.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return CategoryListBinding.bind(
            inflater.inflate(
                R.layout.fragment_post_category_compose,
                parent,
                false,
            ),
        )
    }

    /**
     * The presenter gets the API service from DataProvider plus the current database and API
     * settings; the cast fails if DataProvider returns another type.
     */
    override fun createPresenter(): BasePresenter =
        SplashRepository(
            DataProvider.get() as ApiService,
            currentDatabase(),
            currentApiSettings()
        )

    /**
     * Reloads only in the default mode; subcategory screens have no cached id to fetch.
     */
    override fun onRetry() {
        if (!fromCategory) {
            currentBinding<CategoryListBinding>().pagesView.showLoading(displaySettings)
            cachedPageData =
                APIData.getInstance()!!.getCachedCategoryId(requireContext())
            // `> ""` is a lexicographic comparison that holds for any non-empty string, so a fetch
            // happens only for a non-empty id other than "0"; for example "12" fetches, while ""
            // and "0" do not.
            if (cachedPageData > "" && cachedPageData != ("0")) {
                fetchPages(cachedPageData)
            }
        }
    }

    /**
     * Cancelling is treated like retrying, so both paths reload the same way.
     */
    override fun onCancel() {
        onRetry()
    }

    override fun onBackClicked() {}
    override fun onTextSubmitted(textValue: String) {}

    /**
     * SEARCH and BOOK are checked separately; any other action does nothing.
     */
    override fun onActionClicked(action: AMSTitleBar.RightButton?) {
        if (action === AMSTitleBar.RightButton.SEARCH) {
            val fragment: Fragment = SearchFragment()
            val args = Bundle()
            args.putBoolean("fromSearch", true)
            args.putBoolean("fromPost", true)
            args.putBoolean("fromCategory", true)
            fragment.arguments = args
            navigateTo(fragment)
        }
        if (action === AMSTitleBar.RightButton.BOOK) {
            // Login state comes from a private shared-preferences flag; a missing key counts as
            // logged out.
            val prefs = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            if (prefs.getBoolean("isLoggedIn", false)) {
                val fragment: Fragment = BookmarksFragment()
                navigateTo(fragment)
            } else {
                // openLogin is called on the activity-scoped view model before ObservedFragment is
                // pushed.
                loginViewModel.openLogin()
                navigateTo(ObservedFragment())
            }
        }
    }

    /**
     * Left-button handling is delegated to the shared handler, with this fragment passed in.
     */
    override fun onItemSelected(item: AMSTitleBar.LeftButton?) {
        handleTitleBarClick(item, this)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * Sends the tapped category on as a one-element id list; a null id throws here.
     */
    override fun onTagClick(positionItem: TagItem) {
        val selectedTag = positionItem.id
        val categoryIds: ArrayList<String> = ArrayList()
        categoryIds.add(selectedTag!!)

        // uiType 1 (layout-2 and layout-3) and inverted uiType 0 (layout-5) open subcategories
        // when the item has children. Every other layout always opens the post list, so a parent
        // item in layout-4 still lists its posts.
        if (displaySettings.uiType == 1) {
            if (positionItem.children.isNullOrEmpty()) {
                openPostList(positionItem.name ?: "", categoryIds)
            } else {
                openSubCategories(positionItem)
            }
        } else if (displaySettings.uiType == 0 && displaySettings.isInverted) {
            if (positionItem.children.isNullOrEmpty()) {
                openPostList(positionItem.name ?: "", categoryIds)
            } else {
                openSubCategories(positionItem)
            }
        } else {
            openPostList(positionItem.name ?: "", categoryIds)
        }
    }

    /**
     * Always tries subcategories, whatever the layout; an item with no children leads nowhere
     * because openSubCategories ignores it.
     */
    override fun onArrowClick(positionItem: TagItem) {
        Analytics.log("Arrow click")
        openSubCategories(positionItem)
    }

    /**
     * A network change goes through onRetry, which does nothing outside the default mode.
     */
    override fun onNetworkChanged() {
        Logger.debug("Base Library", "--------Category List Network monitor")
        onRetry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val extras = arguments

        currentBinding<CategoryListBinding>().pagesView.setPageListener(this)

        (APIData.getInstance() ?: APIData()).getSettings(requireContext())

        // The heading defaults to "Category" and is replaced by a non-null postTitle argument. Any
        // exception is only printed, leaving whichever heading was last set.
        try {
            currentBinding<CategoryListBinding>().titleBar.setTitleBarHeading("Category")
            currentBinding<CategoryListBinding>().titleBar.setTitleBarListener(this)
            if (extras != null && extras.containsKey("postTitle")) {
                val res = extras.getString("postTitle")
                if (res != null) {
                    currentBinding<CategoryListBinding>().titleBar.setTitleBarHeading(res)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Subcategory mode reads the list that openSubCategories stored in APIData.categoryList
        // before navigating here. A null list or title throws inside this try, and the exception
        // is only printed.
        try {
            if (extras != null && extras.containsKey("fromCategory")) {
                fromCategory = extras.getBoolean("fromCategory")
                val categoryTitle = extras.getString("categoryTitle")

                if (fromCategory) {
                    isDefaultLayout = false
                    val data = APIData.getInstance() ?: APIData()
                    subCategories = data.categoryList!!
                    bindItems(subCategories as MutableList<TagItem>)

                    currentBinding<CategoryListBinding>().titleBar.setTitleBarHeading(categoryTitle!!)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Builds the right-hand buttons: SEARCH when showSearchInHeader is 1, and BOOK when the
        // login module is not disabled and showBookmarkInHeader is 1.
        val apiData = APIData.getInstance() ?: APIData()
        val settings = apiData.getSettings(requireContext())
        val rightButtonList = ArrayList<AMSTitleBar.RightButton>()
        if (settings != null) {
            if (settings.categorySettings != null) {
                if (settings.categorySettings != null && settings.categorySettings!!
                        .showSearchInHeader != null
                ) {
                    val shouldShowSearch =
                        settings.categorySettings != null && settings.categorySettings!!
                            .showSearchInHeader != null && settings.categorySettings!!
                            .showSearchInHeader == 1
                    if (shouldShowSearch) {
                        rightButtonList.add(AMSTitleBar.RightButton.SEARCH)
                    }
                }
                val general = settings.general1
                val isDisabled =
                    general?.login_settings?.disable_login_signup_module

                // With login disabled, NONE is set here, but setRightButton with the list is still
                // called after this block.
                if (isDisabled == 1) {
                    currentBinding<CategoryListBinding>().titleBar
                        .setRightButton(AMSTitleBar.RightButton.NONE)
                } else {
                    if (settings.categorySettings != null && settings.categorySettings!!
                            .showBookmarkInHeader != null
                    ) {
                        val shouldShowBookmark =
                            settings.categorySettings != null && settings.categorySettings!!
                                .showBookmarkInHeader != null && settings.categorySettings!!
                                .showBookmarkInHeader == 1

                        if (shouldShowBookmark) {
                            rightButtonList.add(AMSTitleBar.RightButton.BOOK)
                        }
                    }
                }
            }
            // The list may be empty or hold SEARCH, BOOK or both, in that order.
            currentBinding<CategoryListBinding>().titleBar.setRightButton(rightButtonList)
            // The search arguments are read only when settings are non-null; without settings
            // fromSearch stays false and the default path runs.
            try {
                if (extras != null && extras.containsKey("fromSearch")) {
                    fromSearch = extras.getBoolean("fromSearch")
                }
                if (extras != null && extras.containsKey("searchValue")) {
                    searchValue = extras.getString("searchValue")
                }
                if (fromSearch) {
                    currentBinding<CategoryListBinding>().titleBar
                        .setRightButton(AMSTitleBar.RightButton.NONE)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Search mode filters the stored categories by case-insensitive substring match. For
        // example "spo" matches "Sports" and "Esports". An empty search value matches every item,
        // and a null name is treated as "".
        if (fromSearch) {
            val instance = APIData.getInstance() ?: APIData()
            val categoriesData = instance.getCategoriesData(requireContext())
            if (searchValue != null) {
                val searchMatches: ArrayList<TagItem>? = if (categoriesData != null) {
                    val matches = ArrayList<TagItem>()
                    for (item in categoriesData) {
                        // Both sides are lowercased with Locale.ROOT first, so the match does not
                        // depend on the device locale and ignoreCase can stay false.
                        if ((item.name ?: "").lowercase(Locale.ROOT).contains(
                                searchValue!!.lowercase(Locale.ROOT), false
                            )
                        ) {
                            matches.add(item)
                        }
                    }
                    matches
                } else {
                    null
                }
                Analytics.log("Inside ---- " + searchMatches?.size)
                // Null stored data and zero matches both end in the no-data view; a null
                // searchValue renders nothing.
                if (searchMatches != null && !searchMatches.isEmpty()) {
                    bindItems(searchMatches)
                } else {
                    currentBinding<CategoryListBinding>().pagesView.showNoData()
                }
            }
        } else {
            // Default mode: it starts the fetch and then registers the observer that renders the
            // result.
            if (!fromCategory) {
                cachedPageData =
                    APIData.getInstance()!!.getCachedCategoryId(requireContext())
                if (cachedPageData > "" && cachedPageData != ("0")) {
                    fetchPages(cachedPageData)
                }

                try {
                    // A null extras or a host that is not HomeActivity throws here, and the
                    // exception is only printed. With fromBottom set, the left button ends up as
                    // MENU or NONE depending on isMenuEnabled.
                    if (extras!!.getBoolean("fromBottom")) {
                        currentBinding<CategoryListBinding>().titleBar
                            .setLeftButton(AMSTitleBar.LeftButton.MENU)
                        if ((requireActivity() as HomeActivity).isMenuEnabled) {
                            currentBinding<CategoryListBinding>().titleBar
                                .setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            currentBinding<CategoryListBinding>().titleBar
                                .setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                (currentViewModel() as SplashViewModel).categoriesResult.observe(
                    viewLifecycleOwner, Observer { result ->
                        if (result is PagesResult.TagsResultSuccess) {
                            // Round-trips the result through JSON with a TypeToken, so whatever
                            // type result.data has, the items come back as Categories objects in a
                            // list.
                            val pages = Gson().toJson(
                                result.data
                            )
                            try {
                                val type: Type =
                                    object : TypeToken<Collection<Categories?>?>() {}.type
                                val pageList: List<*> =
                                    Gson().fromJson<Any>(pages, type) as List<*>

                                val pageResultArray: List<Categories> =
                                    pageList as List<Categories>
                                Analytics.log(pageResultArray.size.toString() + "e")

                                // All four structures are replaced on every success, so a repeated
                                // emission rebuilds the tree instead of appending to the old one.
                                categoriesById = HashMap()
                                allItems = ArrayList()
                                topLevelItems = ArrayList()
                                itemsByLevel = HashMap()

                                // A null id throws here, which skips linking and binding for the
                                // whole result.
                                for (item in pageResultArray) {
                                    categoriesById.put((item.id)!!, item)
                                    buildCategoryTree(item, 0)
                                }

                                // Linking waits until every category has been filed, because a
                                // child may come before its parent in the response.
                                linkChildren()
                                (APIData.getInstance() ?: APIData()).saveCategoriesData(requireContext(), allItems)

                                // Level-0 entries come out of a hash map in no set order, which is
                                // why they are sorted next.
                                val topLevel = itemsByLevel[0]
                                if (topLevel != null) {
                                    for ((_, value) in topLevel.entries) {
                                        topLevelItems.add(value)
                                    }
                                }

                                // sortBy on the nullable name puts null names first and compares
                                // case-sensitively, so "Zoo" sorts before "apple".
                                topLevelItems.sortBy { it.name }

                                bindItems(topLevelItems)

                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        } else if (result is PagesResult.TagsResultError) {
                            // On error it checks whether the active network has a cellular or
                            // Wi-Fi transport. If connected, the failure is shown as no data; if
                            // not, it retries while shouldRetry allows, and otherwise shows no
                            // data.
                            val tmp = requireContext()
                            var apiConnected = false

                            val cm =
                                tmp.getSystemService(
                                    Context.CONNECTIVITY_SERVICE
                                ) as ConnectivityManager

                            val activeNetwork: Network? = cm.getActiveNetwork()
                            if (activeNetwork != null) {
                                //Representation of the capabilities of an active network.
                                val nwCapabilities = cm.getNetworkCapabilities(activeNetwork)

                                if (nwCapabilities != null) {
                                    apiConnected =
                                        nwCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                                || nwCapabilities.hasTransport(
                                            NetworkCapabilities.TRANSPORT_WIFI
                                        )
                                }
                            }
                            if (apiConnected) {
                                currentBinding<CategoryListBinding>().pagesView.showNoData()
                            } else {
                                // Try again
                                if (shouldRetry) {
                                    onRetry()
                                }
                                // Close
                                else {
                                    currentBinding<CategoryListBinding>().pagesView.showNoData()
                                }
                            }
                        } else {
                            requireActivity()
                            // Any other result type is logged and shown as no data.
                            Analytics.log(
                                "Error - " +
                                        "Please try again later!"
                            )
                            currentBinding<CategoryListBinding>().pagesView.showNoData()
                        }

                        // Loading is hidden after every emission, whichever branch ran.
                        currentBinding<CategoryListBinding>().pagesView.hideLoading()
                    }
                )
            }
        }
    }

    /**
     * Settings are reset first so the loading view uses the current displaySettings.
     */
    fun fetchPages(categoryId: String) {
        resetLayoutSettings()
        currentBinding<CategoryListBinding>().pagesView.showLoading(displaySettings)
        // The offline view appears only when there is no connection and AppFlags.skipNetworkCheck
        // is false.
        if (!Analytics.isNetworkConnected(requireContext()) && !AppFlags.skipNetworkCheck) {
            currentBinding<CategoryListBinding>().pagesView.showNoInternet()
            currentBinding<CategoryListBinding>().pagesView.hideLoading()
        } else {
            val splashViewModel = currentViewModel() as SplashViewModel
            // The request runs in viewModelScope, so it is cancelled only when the view model is
            // cleared, not when this view is destroyed. Its outcome is rendered only through the
            // categoriesResult observer set up in onViewCreated.
            splashViewModel.viewModelScope.launch {
                splashViewModel.getAllCategoriesCoroutine(categoryId)
            }
        }
    }

    override fun onHidden() {

    }

    /**
     * Null or empty children do nothing. Otherwise the children are handed over through
     * APIData.categoryList, which the new fragment reads in onViewCreated, so the list must be set
     * before navigating.
     */
    fun openSubCategories(positionItem: TagItem) {
        val subItems = positionItem.children

        if (subItems != null) {
            if (!subItems.isEmpty()) {
                val data = APIData.getInstance() ?: APIData()
                data.categoryList = subItems

                val fragment: Fragment = CategoryListFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromCategory", true)
                bundle.putString("categoryTitle", positionItem.name)
                fragment.setArguments(bundle)
                navigateTo(fragment)
            }
        }
    }

    // Hands the items and the display settings to the category view and renders them
    private fun bindItems(listItems: List<TagItem>) {
        // Settings are re-read on every bind, so colors, shapes and ratios follow the latest
        // stored settings.
        resetLayoutSettings()
        val binding = currentBinding<CategoryListBinding>()
        val category = displaySettings
        val categoryView = binding.pagesView

        categoryView.items = listItems
        categoryView.categoryValue = category
        categoryView.isTextInSide = category.isTextInSide
        categoryView.listBackground = ComposeHelper.stateOf(
            ThemeColors.groupColor(ThemeColors.backgroundLight, ThemeColors.backgroundDark, category.backgroundColor)
        )
        // With no overlay color configured, imageOverlay is left as the view already had it.
        val overlayColor = category.imageOverlayColor
        if (overlayColor != null) {
            categoryView.imageOverlay = ComposeHelper.stateOf(
                ThemeColors.groupColor(ThemeColors.overlayLight, ThemeColors.overlayDark, overlayColor)
            )
        }
        categoryView.tileBackground = ComposeHelper.stateOf(
            ThemeColors.groupColor(ThemeColors.tileLight, ThemeColors.darkTone, category.tileBackColor)
        )
        categoryView.textColor = ThemeColors.itemColor(ThemeColors.darkTone, ThemeColors.textDark, category.textColor)
        categoryView.showImage = category.showImage
        // The ratio is width divided by height: "16:9" gives 16/9 ≈ 1.78 and "3:4" gives 0.75. A
        // null or unknown value gives 1.0, a square.
        categoryView.imageAspectRatio = when (category.imageRatio) {
            "3:4" -> 0.75f
            "4:3" -> 1.3333334f
            "16:9" -> 1.7777778f
            "9:16" -> 0.5625f
            else -> 1.0f
        }
        // The Int argument of RoundedCornerShape is a percentage of the shape's size. "circle"
        // uses an oval stretched to the image aspect ratio, and "square" and "sharp_corner" both
        // give sharp rectangles.
        categoryView.imageShape = when (category.imageShape) {
            "circle" -> Shapes.AspectOvalShape(categoryView.imageAspectRatio)
            "square" -> RectangleShape
            "sharp_corner" -> RectangleShape
            "rounded_corner" -> RoundedCornerShape(10)
            else -> RoundedCornerShape(10)
        }
        // Matches the image shape except that "rounded_corner" tiles use 20 percent, while an
        // unknown shape still falls back to 10.
        categoryView.tileShape = when (category.imageShape) {
            "circle" -> Shapes.AspectOvalShape(categoryView.imageAspectRatio)
            "square" -> RectangleShape
            "sharp_corner" -> RectangleShape
            "rounded_corner" -> RoundedCornerShape(20)
            else -> RoundedCornerShape(10)
        }
        // An empty list hides loading and shows the placeholder content. If composeView is null,
        // nothing is rendered in either case.
        if (listItems.size > 0) {
            categoryView.composeView?.setContent {
                CategoryContent(categoryView, category, listItems)
            }
        } else {
            categoryView.hideLoading()
            categoryView.composeView?.setContent {
                CategoryPlaceholderContent(categoryView)
            }
        }

        currentBinding<CategoryListBinding>().pagesView.setPageListener(this)
    }

    /**
     * Raw categories keyed by id, refilled on each successful fetch.
     */
    private var categoriesById = HashMap<String, Categories>()
    /**
     * Every built node in response order; this flat list is what gets saved for search mode.
     */
    private var allItems = ArrayList<TagItem>()
    private var topLevelItems = ArrayList<TagItem>()
    /**
     * Maps each level to a map of category id to node; level 0 holds the roots.
     */
    private var itemsByLevel = HashMap<Int, HashMap<String?, TagItem>>()

    // Files the category under the level map entry matching its own level
    fun buildCategoryTree(category: Categories, level: Int) {
        // Counts up from the given level until it equals category.level, so a category at level 2
        // recurses twice from 0. It therefore expects a non-negative level.
        try {
            val node = TagItem()
            if (category.level == level) {
                node.name = category.name
                node.id = category.id
                node.parent = category.parent
                if (category.image != null) {
                    val data = APIData.getInstance() ?: APIData()
                    node.image = data.resolveImage(category.image?.sourceFile)
                }
                allItems.add(node)
                // Reuses the level's existing map or starts a new one; the put after the try
                // stores a new map. A duplicate id at the same level replaces the earlier node
                // here, but both nodes stay in allItems.
                var list = HashMap<String?, TagItem>()
                try {
                    if (itemsByLevel.containsKey(level)) {
                        list = itemsByLevel[level]!!
                    }
                    // A null id throws here and is caught, so that node stays in allItems but is
                    // never linked.
                    list.put(category.id!!, node)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                itemsByLevel.put(level, list)
            } else {
                buildCategoryTree(category, level + 1)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Attaches the items of each level, deepest first, to their parents one level up
    private fun linkChildren() {
        try {
            // Assumes levels run without gaps from 0. With levels 0, 1 and 2 the size is 3, so it
            // links level 2 into 1, then 1 into 0; a missing level throws, and the remaining
            // linking stops.
            var linkLevel = itemsByLevel.size - 1
            while (linkLevel > 0) {
                val levelItems = itemsByLevel[linkLevel]
                val parentLevel = itemsByLevel[linkLevel - 1]!!
                for ((_, value) in levelItems!!.entries) {
                    val parentId = value.parent
                    // An item whose parent id is not found one level up stays unattached, though
                    // it remains in allItems.
                    if (parentLevel.containsKey(parentId)) {
                        val parentNode = parentLevel[parentId]
                        val currentChildren = parentNode?.children
                        // Children are stored as a fresh list rather than mutated in place. For
                        // example, a parent holding [A] gets a new list [A, B] when B is linked.
                        if (currentChildren != null) {
                            if (!currentChildren.isEmpty()) {
                                val newChildren = ArrayList<TagItem>()
                                newChildren.addAll(currentChildren)
                                newChildren.add(value)
                                parentNode!!.children = newChildren

                                parentLevel.put(
                                    parentId!!,
                                    parentNode
                                )
                            }
                        } else {
                            parentNode!!.children = listOf(value)
                            parentLevel.put(
                                parentId!!,
                                parentNode
                            )
                        }
                    }
                }
                linkLevel--
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    //reset layout settings
    private var displaySettings = CategoryValue()
    /**
     * Starts from a new CategoryValue so no flag from a previous layout carries over. With null
     * settings every value keeps its CategoryValue default.
     */
    fun resetLayoutSettings() {
        displaySettings = CategoryValue()
        val data = APIData.getInstance() ?: APIData()
        val settings = data.getSettings(requireContext())
        if (settings != null) {
            if (settings.categorySettings != null) {
                val themeSetting = settings.categorySettings
                displaySettings.isInverted = false
                // The uiType and isInverted chosen here decide tap navigation in onTagClick.
                // layout-2 and layout-3 set uiType 1, layout-5 sets inverted uiType 0, and
                // layout-1, layout-4 and unknown names set plain uiType 0.
                when (themeSetting?.layout) {
                    "layout-2" -> {
                        displaySettings.uiType = 1
                        displaySettings.uiLayout = 1
                    }

                    "layout-3" -> {
                        displaySettings.uiType = 1
                        displaySettings.uiLayout = 1
                        displaySettings.isTextInSide = true
                    }

                    "layout-4" -> {
                        displaySettings.uiType = 0
                        displaySettings.uiLayout = 1
                        displaySettings.hasBackground = true
                    }

                    "layout-5" -> {
                        displaySettings.uiType = 0
                        displaySettings.uiLayout = 1
                        displaySettings.hasBackground = true
                        displaySettings.isInverted = true
                    }

                    "layout-1" -> {
                        displaySettings.uiType = 0
                        displaySettings.uiLayout = 1
                        displaySettings.hasBackground = false
                    }

                    else -> {
                        displaySettings.uiType = 0
                        displaySettings.uiLayout = 1
                    }
                }

                val backgroundAppData = themeSetting?.backgroundColorObject?.app_data
                displaySettings.backgroundColor = AppFlags.backgroundGroup(backgroundAppData)

                val textColorAppData = themeSetting?.textColorObject?.app_data
                val textColorGroup = AppFlags.textGroup(textColorAppData)
                // Uses the first item of the text color group, or a default ColorItem when the
                // group or its items are null.
                displaySettings.textColor = textColorGroup?.items?.get(0) ?: ColorItem()

                val overlayAppData = themeSetting?.imageOverlayColorObject?.app_data
                // The overlay color is set only when overlay data exists, which is what lets
                // bindItems skip the overlay otherwise.
                if (overlayAppData != null) {
                    displaySettings.imageOverlayColor = AppFlags.backgroundGroup(
                        themeSetting.imageOverlayColorObject?.app_data
                    )
                }

                val tileAppData = themeSetting?.tileBackColorObject?.app_data
                displaySettings.tileBackColor = AppFlags.backgroundGroup(tileAppData)

                displaySettings.imageRatio = themeSetting?.imageRatio
                displaySettings.imageShape = themeSetting?.imageShape
                displaySettings.colCount = themeSetting?.columnCount
                // Images show only when showCategoryImage is exactly 1; null or any other value
                // hides them.
                displaySettings.showImage = themeSetting?.showCategoryImage == 1
                displaySettings.showRefresh = isDefaultLayout

                // Centre crop defaults to on when unset; any value other than 1 turns it off.
                if (themeSetting?.showCenterCrop != null) {
                    displaySettings.isCenterCrop =
                        themeSetting.showCenterCrop == 1
                } else {
                    displaySettings.isCenterCrop = true
                }
            } else {
                // Without category settings it uses a plain layout with no images and black text
                // from the default color group.
                displaySettings.uiType = 0
                displaySettings.uiLayout = 1
                displaySettings.hasBackground = false
                displaySettings.showImage = false
                displaySettings.showRefresh = isDefaultLayout

                val textItem = AppFlags.defaultGroup("#000000", "1").items
                displaySettings.textColor = textItem?.get(0) ?: ColorItem()
            }
        }
    }

    /**
     * Mode state set from the arguments in onViewCreated; searchValue starts as "" until a
     * searchValue argument replaces it.
     */
    private var subCategories: List<TagItem>? = null
    private var fromSearch = false
    private var searchValue: String? = ""
    private var fromCategory = false

    /**
     * Passes the ids under "categoryId" and the title under "postTitle"; onTagClick always sends
     * exactly one id.
     */
    fun openPostList(selectedTag: String, tag: ArrayList<String>) {
        val fragment: Fragment = PostListFragment()
        val args = Bundle()
        args.putStringArrayList("categoryId", tag)
        args.putString("postTitle", selectedTag)
        fragment.setArguments(args)
        navigateTo(fragment)
    }
}
