package myapps

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.pages.detail.PageListRefreshAction2
import app.pages.detail.PageListTimeoutAction
import app.pages.detail.TagItem
import app.welvotix.android.LaunchedApp
import app.welvotix.android.R
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesFlowTest {

    @get:Rule
    val app = LaunchedApp()
    private lateinit var home: HomeActivity
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** From the launcher to home, then the bottom menu's Pages item. */
    private fun openPages(): HomeActivity {
        home = app.home()
        val found = ArrayList<View>()
        // Matches either the label text or the content description.
        home.requireViewById<BottomNavigationView>(R.id.bottom_menu).findViewsWithText(found, "Pages", View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { it.isShown }.performClick()
        // Runs every task already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.home_container)!!

    /**
     * The pages screen's root view is the list itself; on any other screen the cast throws.
     */
    private fun list() = screen(home).requireView() as AMSPageListComposeView

    private fun titles() = list().getList().map { (it as TagItem).title }

    private fun shown(state: AMSPageListComposeView.State) = list().state.value == state

    private fun childCounts() = list().getList().map { (it as TagItem).children.orEmpty().size }

    /** The listed page at this position, opened on its detail screen. */
    private fun openPage(position: Int): AMSPageDetailView {
        openPages()
        waitUntil { shown(AMSPageListComposeView.State.LIST) }
        // Opens the page through the listener, as a tap on the row would.
        list().listener!!.setItems(list().getList()[position] as TagItem)
        waitUntil { screen(home) is PageDetailFragment }
        return screen(home).requireView() as AMSPageDetailView
    }

    @Test
    fun thePagesListShowsTheTreeAndPullToRefreshLoadsItAgain() {
        openPages()
        waitUntil { shown(AMSPageListComposeView.State.LIST) }

        assertEquals(listOf("About us", "Watch our studio"), titles())
        // The first page has two children and the second has none.
        assertEquals(listOf(2, 0), childCounts())

        PageListRefreshAction2(list(), mutableStateOf(false)).invoke()
        // Checked with no idling, so the refresh must enter LOADING synchronously.
        assertTrue(shown(AMSPageListComposeView.State.LOADING))
        waitUntil { shown(AMSPageListComposeView.State.LIST) }
        assertEquals(listOf("About us", "Watch our studio"), titles())

        val aboutUs = list().getList()[0] as TagItem
        // Filtering by an item replaces the list with its children, one level at a time.
        list().listener!!.setFilteredItems(aboutUs)
        waitUntil { titles() == listOf("Our team", "History") }
        list().listener!!.setFilteredItems(list().getList()[0] as TagItem)
        waitUntil { titles() == listOf("Editors") }
    }

    @Test
    fun aTappedPageOpensWithItsTitleTextAndImage() {
        val detail = openPage(0)
        waitUntil { !detail.loading.value }
        assertEquals(listOf("Who we are", "Welvotix News reports from twelve cities."), detail.texts.toList())
        assertEquals("About us", detail.title.value)
        assertEquals("http://127.0.0.1:8089/media/newsroom.png", detail.imageUrl)
        assertEquals(View.VISIBLE, detail.imageLayout!!.visibility)
        assertEquals(View.GONE, detail.webView.visibility)
    }

    @Test
    fun pagesWhoseLevelsSkipOneStillHangUnderTheirParents() {
        // Sets level 3 on one page so the levels skip one. The child counts must still match the
        // first test.
        app.server.pagesApi.pagesByClient.getAsJsonArray("1001")[2].asJsonObject.addProperty("level", 3)
        openPages()
        waitUntil { shown(AMSPageListComposeView.State.LIST) }

        assertEquals(listOf(2, 0), childCounts())
    }

    @Test
    fun theStudioVideoLeavesFullScreenWithTheSystemBarsShown() {
        val detail = openPage(1)
        val chrome = shadowOf(detail.webView).webChromeClient!!

        // Entering full screen hides the web view and sets the fullscreen flag on the decor view.
        chrome.onShowCustomView(View(home), null)
        assertEquals(View.GONE, detail.webView.visibility)
        assertTrue(home.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0)
        chrome.onHideCustomView()
        assertEquals(View.VISIBLE, detail.webView.visibility)
        // Leaving full screen must restore every flag to visible, not only clear fullscreen.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, home.window.decorView.systemUiVisibility)
    }

    @Test
    fun aSlowAnswerTimesOutIntoRetryAndOfflineShowsNoInternet() {
        // Answers are held back 1500 ms. The assert below expects a timeout after TIMEOUT_MILLIS +
        // 100 ms of idling.
        app.server.pagesApi.delayMillis = 1_500
        openPages()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AMSPageListComposeView.TIMEOUT_MILLIS + 100))
        assertTrue(shown(AMSPageListComposeView.State.TIMEOUT))

        app.server.pagesApi.delayMillis = 0
        // Retries with the delay removed; the list must then load.
        PageListTimeoutAction(true, list()).invoke()
        waitUntil { shown(AMSPageListComposeView.State.LIST) }

        val manager = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Both calls are needed so that a check of either the default network or the active
        // network info finds none.
        manager.setDefaultNetworkActive(false)
        manager.setActiveNetworkInfo(null)
        (screen(home) as PageListFragment).refresh()
        // Checked with no idling, so the offline state must be set synchronously by refresh.
        assertTrue(shown(AMSPageListComposeView.State.NO_INTERNET))
    }

    @Test
    fun aSiteWithoutPagesShowsTheEmptyState() {
        // Switches the client credentials before opening, so the app loads the site that has no
        // pages.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", "1002").putString("client_secret", "welvotix-travel-client-secret").apply()
        openPages()

        waitUntil { shown(AMSPageListComposeView.State.EMPTY) }
    }
}
