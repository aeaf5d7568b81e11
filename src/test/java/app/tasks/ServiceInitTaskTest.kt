package app.tasks

import android.app.NotificationManager
import android.content.Context
import androidx.room.IMultiInstanceInvalidationCallback
import androidx.room.IMultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import notifications.PreferencesQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceInitTaskTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theClientRegistersWithTheServiceAndWatchesTheTracker() {
        val tracker = InvalidationTracker()
        val client = MultiInstanceInvalidationClient("app.db", tracker, Runnable::run, "posts")
        val registered = ArrayList<String>()
        client.service = object : IMultiInstanceInvalidationService.Stub() {
            override fun registerCallback(callback: IMultiInstanceInvalidationCallback, name: String?): Int {
                registered += name!!
                // The returned id must be stored on the client as its clientId.
                return 7
            }
            override fun unregisterCallback(callback: IMultiInstanceInvalidationCallback, clientId: Int) {}
            override fun broadcastInvalidation(clientId: Int, tables: Array<out String>) {}
        }

        ServiceInitTask(client, 0).run()

        assertEquals(listOf("app.db"), registered)
        assertEquals(7, client.clientId)
        // Registering also adds the client's own observer to the tracker.
        assertTrue(tracker.observerMap.iterator().next().key === client.observer)
    }

    @Test
    fun proxyNotificationsAreSetUpOnceAndTheQueueIsStored() {
        // A default FirebaseApp must exist before the proxy notification setup runs.
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("welvotix").setApiKey("key").build())

        // The leading 2 picks the proxy notification setup.
        ServiceInitTask(null, 2).run()

        assertTrue(context.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false))
        // Notifications are delegated to the Play services package.
        assertEquals("com.google.android.gms", context.getSystemService(NotificationManager::class.java)!!.notificationDelegate)

        val prefs = context.getSharedPreferences("queue", 0)
        val queue = PreferencesQueue(prefs, "topics", ",")
        queue.items.add("a")
        queue.items.add("b")
        // Items are joined with the separator after each one, so "a" and "b" give "a,b," with a
        // trailing comma.
        ServiceInitTask(queue, 3).run()
        assertEquals("a,b,", prefs.getString("topics", null))
    }
}
