package myapps

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import apistub.ContentApiServer
import app.pages.detail.PageListRefreshAction2
import app.welvotix.android.MainActivity
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.google.android.material.bottomnavigation.BottomNavigationView
import config.AppConstants
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagesFlowTest {

    private lateinit var server: ContentApiServer
    private lateinit var home: HomeActivity
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = ContentApiServer.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9a41d3e860")
        AppConstants.AMS_CLIENT_ID = AppConstants.clientId
        AppConstants.CLIENT_SECRET = AppConstants.clientSecret
        AppConstants.masterToken = ""
        APIData.instance = null
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** From the launcher to home, then the bottom menu's Pages item. */
    private fun openPages(): HomeActivity {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        var started: android.content.Intent? = null
        waitUntil { shadowOf(splash).nextStartedActivity?.also { started = it } != null }
        home = Robolectric.buildActivity(HomeActivity::class.java, started).setup().get()
        val found = ArrayList<View>()
        home.requireViewById<BottomNavigationView>(R.id.bottom_menu).findViewsWithText(found, "Pages", View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { it.isShown }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /** The Compose nodes on the screen that show this text. */
    private fun withText(text: String): List<SemanticsNode> {
        val found = ArrayList<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            if (node.config.getOrElseNullable(SemanticsProperties.Text) { null }?.any { it.text == text } == true) found += node
            node.children.forEach { collect(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(home.window.decorView)
        return found
    }

    private fun shows(text: String) = withText(text).isNotEmpty()

    private fun tap(text: String) {
        withText(text).first().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.home_container)!!

    @Test
    fun thePagesListShowsTheTreeAndPullToRefreshLoadsItAgain() {
        openPages()
        waitUntil { shows("About us") }

        assertTrue(shows("Watch our studio"))
        assertFalse(shows("Our team"))
        assertFalse(shows("Advertising rates"))
        assertEquals(1, withText("›").size)

        val list = screen(home).requireView() as AMSPageListComposeView
        PageListRefreshAction2(list, mutableStateOf(false)).invoke()
        assertEquals(AMSPageListComposeView.State.LOADING, list.state.value)
        waitUntil { list.state.value == AMSPageListComposeView.State.LIST && shows("About us") }

        tap("›")
        waitUntil { shows("Our team") }
        assertTrue(shows("History"))
        assertFalse(shows("Watch our studio"))
        tap("›")
        waitUntil { shows("Editors") }
    }

    @Test
    fun aTappedPageOpensWithItsTitleTextAndImage() {
        openPages()
        waitUntil { shows("About us") }

        tap("About us")
        waitUntil { screen(home) is PageDetailFragment && shows("Welvotix News reports from twelve cities.") }

        val detail = screen(home).requireView() as AMSPageDetailView
        waitUntil { !detail.loading.value }
        assertEquals(listOf("Who we are", "Welvotix News reports from twelve cities."), detail.texts.toList())
        assertEquals("About us", detail.title.value)
        assertEquals("http://127.0.0.1:8089/media/newsroom.png", detail.imageUrl)
        assertEquals(View.VISIBLE, detail.imageLayout!!.visibility)
        assertEquals(View.GONE, detail.webView.visibility)
    }

    @Test
    fun aSlowAnswerTimesOutIntoRetryAndOfflineShowsNoInternet() {
        server.pagesApi.delayMillis = 1_500
        openPages()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AMSPageListComposeView.TIMEOUT_MILLIS + 100))
        assertTrue(shows("The request timed out"))

        server.pagesApi.delayMillis = 0
        tap("Retry")
        waitUntil { shows("About us") }

        val manager = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        manager.setDefaultNetworkActive(false)
        manager.setActiveNetworkInfo(null)
        (screen(home) as PageListFragment).refresh()
        waitUntil { shows("No internet connection") }
    }

    @Test
    fun aSiteWithoutPagesShowsTheEmptyState() {
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", "1002").putString("client_secret", "welvotix-travel-client-secret").apply()
        openPages()

        waitUntil { shows("No pages found") }
    }
}
