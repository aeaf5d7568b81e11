package app.welvotix.android.services

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.welvotix.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import realtime.loginLinkState
import realtimestub.RealtimeServer

@RunWith(RobolectricTestRunner::class)
class LoginServiceTest {

    @Test
    fun theLoginThePortalSendsOnTheDeviceChannelIsOpenedOverOneSocketThatTheStopCloses() {
        // The realtime server is open before the service starts, so the service's first
        // subscription reaches it.
        val realtime = RealtimeServer.open()
        try {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The channel is the prefix plus this id, "AppMySite" + "device42" =
            // "AppMySitedevice42".
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device42")
            val controller = Robolectric.buildService(LoginService::class.java).create().startCommand(0, 1)
            val service = controller.get()
            waitUntil { realtime.channels["AppMySitedevice42"]?.isNotEmpty() == true }
            val first = realtime.channels["AppMySitedevice42"]!!.single()
            // A second start command leaves one socket, a new one replacing the first.
            controller.startCommand(0, 2)
            waitUntil { realtime.channels["AppMySitedevice42"]!!.let { it.size == 1 && first !in it } }

            // The event carries the access token. The service opens the login link with it and
            // stops itself.
            realtime.trigger("AppMySitedevice42", "App/Events/Senddatatoapp", """{"access_token":"sent-token"}""")
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }

            val link = shadowOf(app).nextStartedActivity.data!!
            assertEquals("welvotixadmin", link.scheme)
            assertEquals("sent-token", link.getQueryParameter("access_token"))
            assertEquals(loginLinkState, link.getQueryParameter("state"))
            assertTrue(shadowOf(service).isStoppedBySelf)
            waitUntil { realtime.channels["AppMySitedevice42"]!!.isEmpty() }

            // A later start subscribes again, and destroy closes that socket too.
            controller.startCommand(0, 3)
            waitUntil { realtime.channels["AppMySitedevice42"]!!.isNotEmpty() }
            controller.destroy()
            waitUntil { realtime.channels["AppMySitedevice42"]!!.isEmpty() }
        } finally {
            realtime.close()
        }
    }
}
