package app.welvotix.android.ui.activities

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.graphics.Insets
import androidx.test.core.app.ApplicationProvider
import app.titlebar.TitleBarListener
import app.welvotix.android.MainApplication
import app.welvotix.android.R
import com.appmysite.baselibrary.custompost.AMSPostListView
import com.appmysite.baselibrary.settings.AMSSettingView
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.android.gms.tasks.Tasks
import config.AppFlags
import listeners.DispatchingListener
import listeners.MenuClickListener
import listeners.ToolbarClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val images = arrayListOf(
        "http://127.0.0.1:8089/media/rivers.png",
        "http://127.0.0.1:8089/media/polls.png",
        "http://127.0.0.1:8089/media/phone.png"
    )

    private fun selected(dot: View) = ((dot as ImageView).drawable as BitmapDrawable).bitmap
        .sameAs((app.getDrawable(R.drawable.page_indicator_selected) as BitmapDrawable).bitmap)

    @Test
    fun galleryShowsItsImagesSwipesAndCloses() {
        val intent = Intent(app, GalleryActivity::class.java)
            .putStringArrayListExtra("imageList", images)
            .putExtra("viewPosition", 1)
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.viewPagerImage
        val dots = activity.pagerDots!!

        assertEquals(3, pager.adapter!!.itemCount)
        assertTrue(pager.isUserInputEnabled)
        assertEquals(3, dots.childCount)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(false, true, false), (0..2).map { selected(dots.getChildAt(it)) })

        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(false, false, true), (0..2).map { selected(dots.getChildAt(it)) })

        dots.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertTrue(selected(dots.getChildAt(0)))

        activity.closeImageView.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun listenersActOnTheirHosts() {
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, Intent(app, GalleryActivity::class.java)
            .putStringArrayListExtra("imageList", images).putExtra("show_tile", false)).setup().get()
        assertEquals(View.GONE, activity.pagerDots!!.visibility)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        MenuClickListener(activity, 0).onClick(activity.allAps)
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val root = activity.rootView!!
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(4, 30, 6, 12)).build()
        assertTrue(ViewCompat.dispatchApplyWindowInsets(root, insets).isConsumed)
        assertEquals(30, AppFlags.titleBarHeight)
        assertEquals(listOf(4, 0, 6, 12), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))

        val latch = CountDownLatch(1)
        DispatchingListener(latch).then(Tasks.forResult(Any()))
        assertEquals(0L, latch.count)

        val posts = AMSPostListView(activity)
        val clicks = mutableListOf<String>()
        posts.postController = object : AMSPostListView.PostController {
            override fun onPostListClick() { clicks += "list" }
        }
        posts.gridIcon!!.performClick()
        assertTrue(posts.isGridView)
        posts.listIcon!!.performClick()
        assertFalse(posts.isGridView)

        val setting = AMSSettingView(activity)
        setting.settingsController = object : AMSSettingView.SettingsController {
            override fun onSettingClick() { clicks += "setting" }
            override fun onActionClick() {}
            override fun onOptionClick() {}
        }
        setting.performClick()
        val side = AMSSideMenuView(activity)
        side.sideMenuController = object : AMSSideMenuView.SideMenuController {
            override fun onMenuItemClick() { clicks += "menu item" }
            override fun onMenuActionClick() {}
            override fun onMenuOptionClick() {}
        }
        side.performClick()

        val titleBar = AMSTitleBar(activity)
        titleBar.searchField = EditText(activity).apply { setText("rivers") }
        titleBar.titleBarListener = object : TitleBarListener {
            override fun onBackClicked() {}
            override fun onItemSelected(item: AMSTitleBar.Item?) { clicks += "$item" }
            override fun onTextSubmitted(textValue: String) {}
            override fun onActionClicked(action: AMSTitleBar.Action?) {}
            override fun onHidden() { clicks += "hidden:" + titleBar.searchField!!.text }
        }
        MenuClickListener(titleBar, 4).onClick(titleBar)
        ToolbarClickListener(titleBar, 2).onClick(titleBar)
        assertEquals(listOf("list", "setting", "menu item", "BACK", "hidden:"), clicks)
    }
}
