package myapps

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import api.PagesResult
import app.welvotix.android.LaunchedApp
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.GalleryActivity
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import post.compose.PostComposeAdapter

@RunWith(RobolectricTestRunner::class)
class PostsAndBookmarksTest {

    @get:Rule
    val app = LaunchedApp()

    /**
     * An empty rule reaches the Compose content of activities that LaunchedApp starts, without
     * launching one of its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private val user = "reader@example.com"

    private fun logIn() {
        // Stores a login and registers the same token on the test server. Both sides must agree or
        // requests are refused.
        prefs.edit().putBoolean("isLoggedIn", true)
            .putString("loginData", """{"token_type":"Bearer","access_token":"reader-token"}""").apply()
        app.server.userTokens["reader-token"] = user
    }

    /** From the launcher to home, then the side menu's Posts. */
    private fun startOnPosts(): HomeActivity {
        val home = app.home()
        openPosts(home)
        return home
    }

    private fun openPosts(home: HomeActivity) {
        fromSideMenu(home, "Posts")
        // The test data holds four posts, so four titles means the list has loaded.
        waitUntil { titles(home).size == 4 }
    }

    private fun fromSideMenu(home: HomeActivity, item: String) {
        // The Menu button is in the current screen's view, and its items are in the side menu.
        tap(screen(home)!!.requireView(), "Menu")
        tap(home.requireViewById(R.id.side_menu), item)
    }

    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.home_container)

    private fun list(home: HomeActivity) = (screen(home) as PostListFragment).binding

    private fun adapter(home: HomeActivity) = list(home).postList.adapter as PostComposeAdapter

    private fun titles(home: HomeActivity): List<String> =
        (screen(home) as? PostListFragment)?.takeIf { it.view != null }?.let { adapter(home).snapshot().items.map { it.title } }
            ?: emptyList()

    private fun tap(root: View, text: String) {
        val found = ArrayList<View>()
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { it.isShown }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** A finger on the row at these fractions of its width and height. */
    private fun touchRow(home: HomeActivity, position: Int, x: Float, y: Float, idle: Boolean = true) {
        (list(home).postList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // The elvis binds tighter than >, so a missing row counts as height 0. Touches need a
        // laid-out row.
        waitUntil { list(home).postList.findViewHolderForAdapterPosition(position)?.itemView?.height ?: 0 > 0 }
        val row = list(home).postList.findViewHolderForAdapterPosition(position)!!.itemView
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same point, 10 ms apart, make a tap. x and y are fractions,
            // so 0.5, 0.5 is the row's centre.
            row.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, action, row.width * x, row.height * y, 0))
        }
        // Skipping the idle lets a caller see the row's state before queued work runs.
        if (idle) ShadowLooper.idleMainLooper()
    }

    private fun tapBookmark(home: HomeActivity, position: Int) {
        (list(home).postList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        waitUntil { list(home).postList.findViewHolderForAdapterPosition(position)?.itemView?.height ?: 0 > 0 }
        val dp = context.resources.displayMetrics.density
        val row = list(home).postList.findViewHolderForAdapterPosition(position)!!.itemView
        // Touches 14 dp in from the row's top-right corner. For example, on a 720 px row at
        // density 2, x = (720 − 28) / 720 ≈ 0.96.
        touchRow(home, position, (row.width - 14 * dp) / row.width, 14 * dp / row.height, false)
    }

    @Test
    fun thePostsAreListedSortedFilteredSearchedAndOpened() {
        app.server.content.getAsJsonArray("posts")[3].asJsonObject
            .addProperty("excerpt", "[b]A lab[/b] shows a new electrode.")
        val home = startOnPosts()
        assertEquals("Batteries that charge in minutes", titles(home).first())
        compose.onNodeWithText("A lab shows a new electrode.").assertExists()

        list(home).sortButton.performClick()
        val sort = ShadowDialog.getLatestDialog() as AlertDialog
        // The second sort option must change which post comes first.
        sort.listView.performItemClick(null, 1, 1)
        waitUntil { titles(home).firstOrNull() == "Rivers rise after a week of rain" }

        list(home).filterButton.performClick()
        ShadowLooper.idleMainLooper()
        val filter = screen(home) as FilterFragment
        (filter.requireView().let { view -> ArrayList<View>().also { view.findViewsWithText(it, "Red", View.FIND_VIEWS_WITH_TEXT) } }
            .first() as CheckBox).performClick()
        tap(filter.requireView(), "Apply")
        waitUntil { titles(home) == listOf("Voters head to the polls", "A phone that folds twice") }

        tap(list(home).titleBar, "Search")
        val search = screen(home) as SearchFragment
        // A new search starts with all four posts listed.
        waitUntil { titles(home).size == 4 }
        search.binding.titleBar.searchField!!.setText("folds")
        search.binding.titleBar.searchField!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { titles(home) == listOf("A phone that folds twice") }

        touchRow(home, 0, 0.5f, 0.5f)
        val details = screen(home) as PostDetailFragment
        waitUntil { details.viewModel.postResult.value != null }
        assertEquals("A phone that folds twice",
            (details.viewModel.postResult.value as PagesResult.TagsResultSuccess).data.title)

        compose.onNodeWithContentDescription("A phone that folds twice").performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(arrayListOf("http://127.0.0.1:8089/media/phone.png"), opened.getStringArrayListExtra("imageList"))
        // Robolectric only records the started intent, so the gallery is launched by hand with it.
        val gallery = app.start(GalleryActivity::class.java, opened)
        ShadowLooper.idleMainLooper()
        val shown = (gallery.viewPagerImage.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
        waitUntil { (shown.itemView as ImageView).drawable != null }
    }

    @Test
    fun loggedOutTheSideMenusBookmarksAsksForTheLoginAndThenListsTheUsersBookmarks() {
        // The bookmark exists only on the server; it must show up after the login prompted by
        // Bookmarks.
        app.server.bookmarkApi.bookmarks["reader@welvotix.test"] = mutableSetOf("103")
        val home = app.home()
        fromSideMenu(home, "Bookmarks")

        val login = (screen(home) as ObservedFragment).requireView()
        login.findViewWithTag<EditText>(R.string.email).setText("reader@welvotix.test")
        login.findViewWithTag<EditText>(R.string.password).setText("reader-pass")
        login.findViewWithTag<View>(R.string.login).performClick()
        // Logging in leaves the prompt but does not open Bookmarks, so the menu is used again.
        waitUntil { screen(home) !is ObservedFragment }
        fromSideMenu(home, "Bookmarks")
        waitUntil { titles(home) == listOf("A phone that folds twice") }
    }

    @Test
    fun aLoggedInUsersBookmarkReachesTheServerIsListedAndRollsBackWhenRefused() {
        logIn()
        val home = startOnPosts()

        tapBookmark(home, 0)
        waitUntil { app.server.bookmarkApi.bookmarks[user]?.contains("104") == true }

        tap(list(home).titleBar, "Bookmarks")
        assertTrue(screen(home) is BookmarksFragment)
        waitUntil { titles(home) == listOf("Batteries that charge in minutes") }
        home.onBackPressedDispatcher.onBackPressed()
        // Back on the list, the first row's flag must show the bookmark the server now holds.
        waitUntil { titles(home).size == 4 && adapter(home).snapshot().items[0].bookmarked }

        // Revoking every token makes the next bookmark request fail.
        app.server.userTokens.clear()
        val second = adapter(home).snapshot().items[1]
        tapBookmark(home, 1)
        // Set at once because tapBookmark skipped idling. It must be undone when the server
        // refuses.
        assertTrue(second.bookmarked)
        waitUntil { !second.bookmarked }
        assertEquals(setOf("104"), app.server.bookmarkApi.bookmarks[user])
    }

    @Test
    fun offlineTheListComesFromStorageAndABookmarkWaitsForTheNextStart() {
        logIn()
        val home = startOnPosts()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved so the network can be restored later.
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setDefaultNetworkActive(false)
        connectivity.setActiveNetworkInfo(null)

        // Reopening the list while offline must still show all four posts, loaded from storage.
        home.onBackPressedDispatcher.onBackPressed()
        openPosts(home)
        tapBookmark(home, 2)
        // Offline, the bookmark is kept locally as id to true instead of being sent.
        assertEquals(mapOf("102" to true), APIData.getPendingBookmarks(context))

        assertTrue(app.server.bookmarkApi.bookmarks[user].isNullOrEmpty())
        connectivity.setDefaultNetworkActive(true)
        connectivity.setActiveNetworkInfo(network)
        // Dropping the singleton and launching again acts as the next start, which sends the
        // pending bookmark.
        APIData.instance = null
        app.launch()
        waitUntil { app.server.bookmarkApi.bookmarks[user]?.contains("102") == true }
        // The pending map must be emptied once the server has the bookmark.
        waitUntil { APIData.getPendingBookmarks(context).isEmpty() }
    }
}
