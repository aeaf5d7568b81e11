package app.welvotix.android.services

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.welvotix.android.LaunchedApp
import app.welvotix.android.R
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import com.appmysite.baselibrary.webview.AMSBrowser
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import kotlin.concurrent.thread
import myapps.PageDetailFragment
import myapps.PostDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import utils.Analytics

@RunWith(RobolectricTestRunner::class)
class CustomFirebaseServiceTest {

    @get:Rule
    val tidy = LaunchedApp()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * This is a getter, so each use reads the notification manager afresh.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    /** The app in the foreground, where a push reaches CustomFirebaseService. */
    private fun inForeground() {
        // Robolectric reports the processes set here. With this process in the foreground, the
        // library hands a notification push to the service rather than posting it itself.
        val running = ActivityManager.RunningAppProcessInfo().apply {
            processName = context.packageName
            pid = android.os.Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setProcesses(listOf(running))
    }

    /**
     * FirebaseMessagingService drops a repeated message id, so the id carries the title to keep
     * pushes with different titles apart.
     */
    private fun push(title: String) = Intent("com.google.android.c2dm.intent.RECEIVE")
        .putExtra("google.message_id", "m-$title")
        .putExtra("gcm.n.e", "1")
        .putExtra("gcm.notification.title", title)

    /** The service posts the push; its notification is the one with the push's title. */
    private fun posted(push: Intent): Notification {
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        // handleIntent runs on its own thread while waitUntil turns the main looper, so work the
        // service posts to it can proceed.
        thread { service.handleIntent(push) }
        val title = push.getStringExtra("gcm.notification.title")
        // The wait matches the title rather than a count, because other notifications may already
        // be posted.
        waitUntil { notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == title } }
        return notifications.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == title }
    }

    @Test
    fun aPushInTheForegroundIsPostedOnItsChannelAndItsTapOpensTheItem() {
        inForeground()
        val picture = File(context.cacheDir, "push.png")
        // The odd 37 by 23 size lets the large icon's width show that it came from this file.
        picture.outputStream().use { Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val push = push("Travel deals")
            .putExtra("gcm.notification.body", "Ten cities for spring")
            .putExtra("gcm.notification.image", picture.toURI().toString())
            .putExtra("item_title", "Spring")
            .putExtra("item_id", "42")
            .putExtra("slug", "spring")
            .putExtra("item_type", "web_view")
            .putExtra("web_view_url", "http://127.0.0.1:8089/spring")
            .putExtra("post_type", "post")
            .putExtra("image", picture.toURI().toString())

        val posted = posted(push)
        // The image also named in the data adds no second notification.
        assertEquals(1, notifications.allNotifications.size)
        assertEquals("my_channel_01", posted.channelId)
        assertEquals("Travel deals", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(37, (posted.getLargeIcon().loadDrawable(context) as BitmapDrawable).bitmap.width)
        // The intent inside the PendingIntent is started directly.
        val tapped = shadowOf(posted.contentIntent).savedIntent
        val home = tidy.start(HomeActivity::class.java, tapped)
        val browser = home.supportFragmentManager.findFragmentById(R.id.home_container)!!.requireView() as AMSBrowser
        assertEquals("http://127.0.0.1:8089/spring", shadowOf(browser.webView).lastLoadedUrl)
    }

    @Test
    fun aTappedPushForAPostOrAPageOpensItsDetail() {
        inForeground()
        tidy.home()
        val post = posted(push("Repair guide").putExtra("item_title", "Repair guide").putExtra("item_type", "post")
            .putExtra("post_type", "post").putExtra("slug", "fast-batteries"))
        var home = tidy.start(HomeActivity::class.java, shadowOf(post.contentIntent).savedIntent)
        val details = home.supportFragmentManager.findFragmentById(R.id.home_container) as PostDetailFragment
        // The post loads asynchronously, so its texts are checked only once the result is there.
        waitUntil { details.viewModel.postResult.value != null }
        compose.onNodeWithText("Batteries that charge in minutes").assertExists()
        compose.onNodeWithText("Ten minutes to a full charge.").assertExists()

        val page = posted(push("Who we are").putExtra("item_title", "About us").putExtra("item_type", "page")
            .putExtra("post_type", "page").putExtra("slug", "about-us"))
        home = tidy.start(HomeActivity::class.java, shadowOf(page.contentIntent).savedIntent)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.home_container) is PageDetailFragment)
        val detail = home.supportFragmentManager.findFragmentById(R.id.home_container)!!.requireView() as AMSPageDetailView
        waitUntil { !detail.loading.value && detail.title.value == "About us" }
        assertTrue("Welvotix News reports from twelve cities." in detail.texts)
    }

    @Test
    fun aTappedPushWithoutAnItemOpensTheHomeAsItIs() {
        inForeground()
        tidy.home()
        val plain = posted(push("Good morning").putExtra("gcm.notification.body", "Today's headlines"))
        val home = tidy.start(HomeActivity::class.java, shadowOf(plain.contentIntent).savedIntent)
        // A push without an item leaves home as it is, with no toast and an empty back stack.
        assertNull(ShadowToast.getLatestToast())
        assertEquals(0, home.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aMessageWithDataAlonePostsNothingButKeepsTheItemForHome() {
        val service = Robolectric.buildService(CustomFirebaseService::class.java).create().get()
        // This message has data and no notification part, so nothing is posted and only the item
        // is kept.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("item_id", "7").addData("item_type", "page").addData("slug", "about-us").build())

        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        assertTrue(Analytics.hasNotificationData)
        assertEquals("about-us", Analytics.notificationData!!.slug)
        // Analytics is static; clearing it keeps this item from reaching later tests.
        Analytics.notificationData = null
        Analytics.hasNotificationData = false
    }
}
