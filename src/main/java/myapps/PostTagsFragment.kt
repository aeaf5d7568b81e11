/*
 * Shows the app's list of post tags in one of two ways, chosen from the loaded tag settings.
 * onViewCreated sets up the title bar from the fragment arguments and settings, and copies any
 * search value into queryParams. It then calls updateTags and observes the view model's two tag
 * results. When the layout resolves to 0, updateTags binds a Compose paging flow; otherwise it
 * requests the tags, and the observers pass each successful result through loadTagsJson into
 * custAllTagsView. Tapping a tag opens TagPostsFragment, and the search button opens
 * SearchFragment.
 */
package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBinding

import app.welvotix.android.network.APIData
import app.welvotix.android.network.models.ValueListFilter
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.Tags
import app.welvotix.android.ui.activities.HomeActivity

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

import app.catalog.ui.CategoryValue
import app.catalog.ui.TagViewListener
import app.pages.detail.TagItem
import app.posts.query.SplashRepository
import app.titlebar.TitleBarListener
import app.ui.shared.AdsConfigHolder
import app.ui.shared.ThemeColors
import app.viewmodel.splash.SplashViewModel
import base.BaseFragment
import base.BasePresenter
import config.AppFlags
import databinding.PostTagsComposeBinding
import app.welvotix.android.ui.common.TagItemListener
import logging.Logger
import api.PagesResult.TagsResultError
import api.PagesResult.TagsResultSuccess
import model.ColorItem
import utils.Analytics
import utils.isNetworkAvailable

/**
 * binding is declared as ViewBinding, so every use casts it to PostTagsComposeBinding, the type
 * that inflateBinding returns.
 */
class PostTagsFragment : BaseFragment<SplashViewModel, ViewBinding>(), TagViewListener, TagItemListener, TitleBarListener {

    /**
     * Read in onViewCreated and read again in updateTags before a non-paged request; an empty
     * value or "0" stops all setup and loading.
     */
    private lateinit var appId: String
    /**
     * One style object that updateTags changes in place and that both bind and updateTagList
     * receive, so settings applied there reach whichever path draws the list.
     */
    private val tagStyle = CategoryValue()
    /**
     * This map and the two below are replaced with new instances on every loadTagsJson call and
     * are keyed by tag id.
     */
    protected var tagsById: HashMap<String, Tags> = HashMap()
    protected var tagItems: ArrayList<TagItem> = ArrayList()
    protected var tagItemsById: HashMap<String, TagItem> = HashMap()

    /**
     * Holds only a "search" entry taken from the arguments; it is passed to setHeaders and to
     * loadTags.
     */
    private val queryParams = HashMap<String, String>()


    override fun isDataLoaded(): Boolean {
        return AdsConfigHolder.isDataLoaded
    }

    /**
     * Reloads with isFresh true, which in the paged layout also refreshes the current paging
     * items.
     */
    override fun onNetworkRestored() {
        Logger.log("Base Library", "--------Tag List Network monitor")
        updateTags(true)
    }

    override fun onLoadStarted() {
    }

    override fun onAllPagesLoaded(result: GetAllPagesResponseList?) {
    }

    override fun onFilterChanged(filter: ValueListFilter?) {
    }

    override fun onArrowClick(positionItem: TagItem) {
    }

    override fun onHidden() {
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return PostTagsComposeBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): BasePresenter = SplashRepository(dataProvider, database, apiService)
    override fun getViewModelClass() = SplashViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared APIData instance is created on demand before the app id is read, as it is
        // again in updateTags.
        if (APIData.sharedInstance == null)
            APIData.sharedInstance = APIData()
        appId = APIData.sharedInstance!!.getAppId(requireContext())
        // With an empty or "0" app id nothing else happens: no title bar setup, no listener, no
        // load and no observers.
        if (appId.isNotEmpty() && appId != "0") {
            (binding as PostTagsComposeBinding).titleBar.setTitleBarHeading("Tags")
            (binding as PostTagsComposeBinding).titleBar.setTitleBarListener(this)
            try {
                val bundle = arguments
                // The heading is first set to "Tags" and replaced only when a non-null "postTitle"
                // argument is present.
                try {
                    (binding as PostTagsComposeBinding).titleBar.setTitleBarHeading("Tags")
                    if (bundle != null && bundle.containsKey("postTitle")) {
                        val postTitle = bundle.getString("postTitle")
                        if (postTitle != null) {
                            (binding as PostTagsComposeBinding).titleBar.setTitleBarHeading(postTitle)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // When "fromBottom" is true, the MENU button is set and then kept or cleared based
                // on HomeActivity.isMenuVisible; if the host is not a HomeActivity, the cast fails
                // and the outer catch handles it.
                if (bundle != null && bundle.containsKey("fromBottom")) {
                    val fromBottom = bundle.getBoolean("fromBottom")
                    if (fromBottom) {
                        (binding as PostTagsComposeBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)

                        if ((requireActivity() as HomeActivity).isMenuVisible)
                            (binding as PostTagsComposeBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        else
                            (binding as PostTagsComposeBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)

                    }
                }
                if (APIData.sharedInstance == null)
                    APIData.sharedInstance = APIData()
                val settingsResponse =
                    (APIData.sharedInstance ?: APIData()).loadSettings(requireContext())
                // Search is shown only when showSearchInHeader equals 1; a null or any other value
                // sets NONE, and a null tagsSettings leaves the right button unchanged.
                if (settingsResponse != null) {
                    if (settingsResponse.tagsSettings != null) {
                        if (settingsResponse.tagsSettings?.showSearchInHeader != null) {
                            val showSearch =
                                settingsResponse.tagsSettings?.showSearchInHeader == 1
                            if (showSearch) {
                                (binding as PostTagsComposeBinding).titleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
                            } else {
                                (binding as PostTagsComposeBinding).titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                            }
                        } else {
                            (binding as PostTagsComposeBinding).titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
                        }
                    }
                    // Search arguments are read only when settings loaded, so with null settings
                    // queryParams stays empty.
                    try {
                        if (bundle != null && bundle.containsKey("fromSearch")) {
                            bundle.getBoolean("fromSearch")
                        }
                        // toString turns a missing string into text; for example, a null
                        // searchValue stores "null" under "search".
                        if (bundle != null && bundle.containsKey("searchValue")) {
                            val searchValue = bundle.getString("searchValue")
                            queryParams["search"] = searchValue.toString()
                        }

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            (binding as PostTagsComposeBinding).custAllTagsView.setListener(this)
            // The first load starts before the observers attach; LiveData hands each new observer
            // its current value, so a result set earlier is still delivered.
            updateTags(false)
            (presenter as SplashViewModel).tagsListResult.observe(viewLifecycleOwner) { result ->
                if (result is TagsResultSuccess) {
                    // The result is serialized to JSON and parsed back in loadTagsJson as a list
                    // of Tags.
                    val gson = Gson()
                    val json = gson.toJson(result.data)
                    loadTagsJson(json)
                    (binding as PostTagsComposeBinding).custAllTagsView.hideLoader("From Main")
                } else if (result is TagsResultError) {
                    // Without a connection a refresh in progress is retried, otherwise the error view is shown
                    if (!requireContext().isNetworkAvailable()) {
                        if (this.isRefreshing)
                            updateTags(true)
                        else
                            (binding as PostTagsComposeBinding).custAllTagsView.showErrorView()
                    } else
                        (binding as PostTagsComposeBinding).custAllTagsView.showErrorView()
                } else
                    (binding as PostTagsComposeBinding).custAllTagsView.showErrorView()
            }
            (presenter as SplashViewModel).tagsResult.observe(viewLifecycleOwner) { result ->
                if (result is TagsResultSuccess) {
                    // The loader is hidden here only inside loadTagsJson, after a successful
                    // parse.
                    val gson = Gson()
                    val json = gson.toJson(result.data)
                    loadTagsJson(json)
                } else if (result is TagsResultError) {
                    // Same rule as the first observer: offline while refreshing retries the load,
                    // and every other failure shows the error view.
                    if (!requireContext().isNetworkAvailable()) {
                        if (this.isRefreshing)
                            updateTags(true)
                        else
                            (binding as PostTagsComposeBinding).custAllTagsView.showErrorView()
                    } else
                        (binding as PostTagsComposeBinding).custAllTagsView.showErrorView()
                } else
                    (binding as PostTagsComposeBinding).custAllTagsView.showErrorView()
            }
        }
    }

    override fun onBackClicked() {
    }

    /**
     * Only the SEARCH button does anything; it opens SearchFragment with the fromSearch and
     * fromTags flags set.
     */
    override fun onActionClicked(rightButton: AMSTitleBar.RightButton?) {
        if (rightButton == AMSTitleBar.RightButton.SEARCH) {
            val searchFragment = SearchFragment()
            val arguments = Bundle()
            arguments.putBoolean("fromSearch", true)
            arguments.putBoolean("fromTags", true)
            searchFragment.arguments = arguments
            addFragment(searchFragment)
        }
    }

    /**
     * Retries without the paging refresh that onRetry asks for.
     */
    override fun onCancel() {
        Analytics.log("On Time out clicked")
        updateTags(false)
    }

    override fun onTextSubmitted(textValue: String) {
    }

    /**
     * Left-button actions go to the shared handleMenuItem.
     */
    override fun onItemSelected(leftButton: AMSTitleBar.LeftButton?) {
        handleMenuItem(leftButton, this)
    }


    /**
     * The tag id goes in a one-element list under "tagId", and the title under "postTitle". A null
     * id throws on the !! before anything is opened.
     */
    override fun onTagClick(positionItem: TagItem) {
        val tagIds = ArrayList<String>()
        tagIds.add(positionItem.id!!)
        val postTagsFragment =
            TagPostsFragment()
        val tagBundle = Bundle()
        tagBundle.putStringArrayList("tagId", tagIds)
        tagBundle.putString("postTitle", positionItem.title)
        postTagsFragment.arguments = tagBundle
        addFragment(postTagsFragment)
    }

    override fun onItemCountChanged(count: Int?) {

    }

    /**
     * Retries as a fresh load, so the paged layout refreshes its items.
     */
    override fun onRetry() {

        this.updateTags(true)

    }

    /**
     * Applies the tag settings to tagStyle, then either binds the paging flow or starts a request.
     * The request's results arrive through the observers set up in onViewCreated.
     */
    private fun updateTags(isFresh: Boolean) {
        Analytics.log("- $isFresh")
        (presenter as SplashViewModel).setListener(this)
        if (APIData.sharedInstance == null)
            APIData.sharedInstance = APIData()
        val settingsResponse =
            (APIData.sharedInstance ?: APIData()).loadSettings(requireContext())
        // If settings are null, tagStyle keeps the values from the previous call.
        val ui = tagStyle
        if (settingsResponse != null) {
            if (settingsResponse.tagsSettings != null) {
                val layout = settingsResponse.tagsSettings?.layout
                // For example, "layout-2" gives 1 and takes the request branch, while "layout-1",
                // null or any other text gives 0 and uses paging.
                ui.uiType = when (layout) {
                    "layout-1" -> 0
                    "layout-2" -> 1
                    else -> 0
                }
                ui.backgroundColor = AppFlags.toColorGroup(
                    settingsResponse.tagsSettings?.backgroundColorObject?.app_data
                )
                // Uses the first parsed colour, or a default ColorItem when no group or no items
                // list comes back.
                ui.textColor = AppFlags.parseColorGroup(
                    settingsResponse.tagsSettings?.textColorObject?.app_data
                )?.items?.get(0) ?: ColorItem()
                ui.imageOverlayColor = AppFlags.toColorGroup(
                    settingsResponse.tagsSettings?.textBgColorObject?.app_data
                )

            } else {
                // Without tagsSettings, uiType becomes 2, which also takes the request branch, and
                // the text is solid black.
                ui.uiType = 2
                ui.textColor = AppFlags.solidColorGroup("#000000", "1").items?.get(0) ?: ColorItem()
            }
        }

        // Paged branch: headers are set before the flow is collected; the request branch sets them
        // only after loadTags.
        if (ui.uiType == 0) {
            (presenter as SplashViewModel).setHeaders(queryParams)
            // Refreshes only when pagingItems already exists from an earlier bind.
            if (isFresh) {
                (binding as PostTagsComposeBinding).custAllTagsView.pagingItems?.refresh()
            }
            (presenter as SplashViewModel).context = requireContext()

            // Paged layout: the tag list is fed from the view model's paging flow
            (binding as PostTagsComposeBinding).custView.setContent {
                // The flow is collected inside the Compose content, so bind runs again on each
                // recomposition with the current paging items.
                val pagingItems = (presenter as SplashViewModel).tagsPagingFlow.collectAsLazyPagingItems()
                (binding as PostTagsComposeBinding).custAllTagsView.bind(pagingItems, tagStyle)
            }
        } else {
            // When offline and AdsConfigHolder has no data loaded, the no-internet view is shown
            // and no request is made.
            if (!Analytics.isConnected(requireContext()) && !AdsConfigHolder.isDataLoaded) {
                (binding as PostTagsComposeBinding).custAllTagsView.showNoInternetView(
                    ThemeColors.getNoInternetIcon(),
                    true
                )
                return
            }

            if (APIData.sharedInstance == null)
                APIData.sharedInstance = APIData()
            appId = APIData.sharedInstance!!.getAppId(requireContext())
            // The app id is read again here, and the loader and request run only for a valid id.
            if (appId.isNotEmpty() && appId != "0") {
                (binding as PostTagsComposeBinding).custAllTagsView.showLoading(ui.backgroundColor)
                (presenter as SplashViewModel).loadTags(appId, queryParams)
            }
            (presenter as SplashViewModel).setHeaders(queryParams)
        }

    }

    /**
     * Builds new tag maps and TagItem rows from the JSON and hands the rows to custAllTagsView.
     * Any failure leaves the previous list and the loader as they were.
     */
    private fun loadTagsJson(json: String) {
        try {
            val gson = Gson()
            val type = object : TypeToken<Collection<Tags?>?>() {

            }.type
            val pages: Collection<Tags?> = gson.fromJson(json, type)
            // For a Collection type, Gson builds a list, which is why this cast to List succeeds.
            val tags = pages as List<Tags>

            // New collections replace the old ones, so each result replaces the earlier tags
            // rather than adding to them.
            tagsById = HashMap()
            tagItems = ArrayList()
            tagItemsById = HashMap()

            // A tag with a null id throws on the !! below. The outer catch then skips
            // updateTagList, so none of the tags in that result are shown.
            tags.forEach { tag ->
                tagsById[tag.id!!] = tag
                val tagItem = TagItem()
                tagItem.title = tag.name
                tagItem.id = tag.id
                tagItems.add(tagItem)
                try {
                    tagItemsById[tag.id!!] = tagItem
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            (binding as PostTagsComposeBinding).custAllTagsView.updateTagList(tagItems, ui = tagStyle)
            (binding as PostTagsComposeBinding).custAllTagsView.hideLoader("From Main")
        } catch (ex: Exception) {
            // Parse and cast errors end up here, and the list is not updated.
            ex.printStackTrace()
        }
    }


}
