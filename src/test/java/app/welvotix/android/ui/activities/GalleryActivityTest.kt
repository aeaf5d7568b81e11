package app.welvotix.android.ui.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import apistub.ContentApiServer
import app.titlebar.TitleBarListener
import app.welvotix.android.Tidy
import app.welvotix.android.MainApplication
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import app.welvotix.android.waitUntil
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.settings.AMSSettingView
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonParser
import config.AppFlags
import java.io.File
import java.util.concurrent.CountDownLatch
import listeners.ChatClickListener
import listeners.DispatchingListener
import listeners.HomeClickListener
import listeners.MenuClickListener
import listeners.ToolbarClickListener
import myapps.ChatFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import textfield.PasswordToggleEndIcon

/**
 * Robolectric tests for the gallery screen and for the shared click listeners, which choose what
 * to do from the host they are given and an index.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    @get:Rule
    val tidy = Tidy()

    /**
     * An empty rule starts no activity of its own; it finds the Compose content of whatever
     * activity the tidy rule starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * Three entries, so the pager and dots expect three items. The URLs point at the local stub
     * server that the first test starts.
     */
    private val images = arrayListOf(
        "http://127.0.0.1:8089/media/rivers.png",
        "http://127.0.0.1:8089/media/polls.png",
        "http://127.0.0.1:8089/media/phone.png"
    )

    /** For each dot, whether it looks on the screen unlike every other dot. */
    private fun standsOut(dots: ViewGroup): List<Boolean> {
        // Needs a laid-out strip: Bitmap.createBitmap throws for a zero width or height. The whole
        // strip is drawn once so that each dot is judged as it appears, background included.
        val screen = Bitmap.createBitmap(dots.width, dots.height, Bitmap.Config.ARGB_8888)
        dots.draw(Canvas(screen))
        // Each child's left and top are relative to the strip, so they index straight into the
        // strip bitmap.
        val pixels = (0 until dots.childCount).map { dots.getChildAt(it).run { Bitmap.createBitmap(screen, left, top, width, height) } }
        // The identity check skips the dot itself, and sameAs compares pixels. The selected dot
        // alone differs, so three dots give [false, true, false]; if every dot looked alike, all
        // would be false.
        return pixels.map { dot -> pixels.none { it !== dot && it.sameAs(dot) } }
    }

    @After
    fun forgetSettings() {
        // APIData keeps a static instance; clearing it stops settings cached by one test from
        // reaching the next.
        APIData.instance = null
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryShowsItsImagesSwipesAndCloses() {
        val intent = Intent(app, GalleryActivity::class.java)
            .putStringArrayListExtra("imageList", images)
            .putExtra("viewPosition", 1)
        // The server runs only until the shown image has loaded. It is stopped in finally so a
        // timed-out wait does not leave the port bound.
        val server = ContentApiServer.start()
        val activity = tidy.start(GalleryActivity::class.java, intent)
        // Idling lets the pager lay out, so view holders exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.viewPagerImage
        val dots = activity.pagerDots!!

        try {
            // Child 0 of a ViewPager2 is its internal RecyclerView. The holder for position 1 is
            // null until that page is bound.
            val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!
            waitUntil { (shown.itemView as ImageView).drawable != null }
        } finally {
            server.stop()
        }
        assertEquals(3, pager.adapter!!.itemCount)
        assertTrue(pager.isUserInputEnabled)
        assertEquals(3, dots.childCount)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(false, true, false), standsOut(dots))

        pager.beginFakeDrag()
        // A negative offset drags the content left, towards the next page; 80% of the width is
        // enough to settle on page 2.
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        // Settling and the dot update run on the main looper, so it must idle before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(false, false, true), standsOut(dots))

        // Tapping a dot jumps straight to its page, here from 2 back to 0.
        dots.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(true, false, false), standsOut(dots))

        activity.closeImageView.performClick()
        // Finishing is observable at once, without idling.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun listenersActOnTheirHosts() {
        // Tile mode without a viewPosition, and the pager still opens a page when a tile is
        // tapped.
        val activity = tidy.start(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java)
            .putStringArrayListExtra("imageList", images).putExtra("show_image_tile", true))
        // Each tile is a Compose node described by its image URL, so the third URL selects page 2.
        compose.onAllNodesWithContentDescription(images[2])[0].performClick()
        compose.waitForIdle()
        assertEquals(2, activity.viewPagerImage.currentItem)
        // In tile mode no dots are added.
        assertEquals(0, activity.pagerDots!!.childCount)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network is made to report Wi-Fi, so the listener below goes on to start
        // AuthActivity.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        MenuClickListener(activity, 0).onClick(activity.allAps)
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val root = activity.rootView!!
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(4, 30, 6, 12)).build()
        // Consumed insets are not passed on to child views.
        assertTrue(ViewCompat.dispatchApplyWindowInsets(root, insets).isConsumed)
        assertEquals(30, AppFlags.titleBarHeight)
        // The top inset (30) goes to the title bar height rather than to padding; the other three
        // sides become padding.
        assertEquals(listOf(4, 0, 6, 12), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))

        val latch = CountDownLatch(1)
        DispatchingListener(latch).then(Tasks.forResult(Any()))
        // The count is read straight away, so the listener must count down during then() for a
        // task that has already completed.
        assertEquals(0L, latch.count)

        val posts = AMSPostListView(activity)
        val clicks = mutableListOf<String>()
        posts.postController = object : AMSPostListView.PostController {
            override fun onPostListClick() { clicks += "list" }
        }
        // Switching between grid and list only toggles the layout; onPostListClick fires once in
        // total, which is the single "list" entry.
        posts.gridIcon!!.performClick()
        assertTrue(posts.isGridView)
        posts.listIcon!!.performClick()
        assertFalse(posts.isGridView)

        val setting = AMSSettingView(activity)
        setting.settingsController = object : AMSSettingView.SettingsController {
            override fun onSettingClick() { clicks += "setting" }
            override fun onActionClick() { clicks += "setting action" }
            override fun onOptionClick() { clicks += "setting option" }
        }
        // The view's own click, index 2 and index 1 map to the setting, action and option
        // callbacks, in the order expected below.
        setting.performClick()
        ChatClickListener(setting, 2).onClick(setting)
        HomeClickListener(setting, 1).onClick(setting)
        val side = AMSSideMenuView(activity)
        side.sideMenuController = object : AMSSideMenuView.SideMenuController {
            override fun onMenuItemClick() { clicks += "menu item" }
            override fun onMenuActionClick() { clicks += "menu action" }
            override fun onMenuOptionClick() { clicks += "menu option" }
        }
        // The side menu follows the same pattern for item, action and option.
        side.performClick()
        ChatClickListener(side, 3).onClick(side)
        HomeClickListener(side, 2).onClick(side)

        val titleBar = AMSTitleBar(activity)
        titleBar.searchField = EditText(activity).apply { setText("rivers") }
        titleBar.titleBarListener = object : TitleBarListener {
            override fun onBackClicked() {}
            override fun onItemSelected(item: AMSTitleBar.Item?) { clicks += "$item" }
            override fun onTextSubmitted(textValue: String) {}
            override fun onActionClicked(action: AMSTitleBar.Action?) { clicks += "$action" }
            override fun onHidden() { clicks += "hidden:" + titleBar.searchField!!.text }
        }
        // These five calls produce BACK, "hidden:", CLOSE, SIGN_IN and CLEAR. "hidden:" shows that
        // the search text "rivers" is cleared before onHidden fires.
        MenuClickListener(titleBar, 4).onClick(titleBar)
        ToolbarClickListener(titleBar, 2).onClick(titleBar)
        HomeClickListener(titleBar, 3).onClick(titleBar)
        titleBar.rightButtonText = TextView(activity).apply { text = "Sign in" }
        // Index 1 depends on the right button's text: "Sign in" gives SIGN_IN, while any other
        // text, here "Sign out", gives CLEAR.
        ChatClickListener(titleBar, 1).onClick(titleBar)
        titleBar.rightButtonText!!.text = "Sign out"
        ChatClickListener(titleBar, 1).onClick(titleBar)
        assertEquals(listOf("list", "setting", "setting action", "setting option", "menu item", "menu action", "menu option",
            "BACK", "hidden:", "CLOSE", "SIGN_IN", "CLEAR"), clicks)

        val password = EditText(activity).apply {
            setText("secret")
            transformationMethod = PasswordTransformationMethod.getInstance()
            // The cursor is at 4, inside the six characters, to show that the toggle keeps the
            // selection.
            setSelection(4)
        }
        val toggle = PasswordToggleEndIcon(password, ImageView(activity))
        // The first tap shows the text in plain form and activates the icon; the second puts the
        // password mask back.
        HomeClickListener(toggle, 4).onClick(toggle.icon)
        assertEquals(null, password.transformationMethod)
        assertEquals(4, password.selectionEnd)
        assertTrue(toggle.icon.isActivated)
        HomeClickListener(toggle, 4).onClick(toggle.icon)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun homeListenersOpenTheChatAndTheApps() {
        val apps = JsonParser.parseString(File("stubs/server/seed/apps.json").readText()).asJsonArray
        // The seed settings are stored and then the instance is dropped, so HomeActivity reloads
        // them as it would after the splash screen.
        APIData.getInstance().saveSettings(app, Gson().fromJson(apps[0].asJsonObject["settings"], SettingsResponse::class.java), null)
        APIData.instance = null
        val home = tidy.start(HomeActivity::class.java)

        // A null view is accepted; index 0 on the home screen opens the chat in the home
        // container.
        ChatClickListener(home, 0).onClick(null)
        ShadowLooper.idleMainLooper()
        val chat = home.supportFragmentManager.findFragmentById(R.id.home_container)
        assertTrue(chat is ChatFragment)
        // The default of true makes this fail if the argument is missing, not only if it is true.
        assertFalse(chat!!.requireArguments().getBoolean("fromBottom", true))

        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // On the home screen index 0 starts AuthActivity once Wi-Fi is reported.
        HomeClickListener(home, 0).onClick(null)
        assertEquals(AuthActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
