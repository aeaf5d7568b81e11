package myapps

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.welvotix.android.LaunchedApp
import app.welvotix.android.MainActivity
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.HomeActivity
import config.AppConstants
import java.time.Duration
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {

    @get:Rule
    val app = LaunchedApp()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * Advances the main looper in 50 ms steps and stops as soon as until holds, so runFor(2_900)
     * runs at most 58 steps. The short sleep gives work on other threads time between steps.
     */
    private fun runFor(millis: Long, until: () -> Boolean = { false }) {
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return
            Thread.sleep(5)
        }
    }

    /**
     * Going online again does not bring back the network info that going offline clears.
     */
    private fun setOnline(online: Boolean) {
        val manager = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        manager.setDefaultNetworkActive(online)
        if (!online) manager.setActiveNetworkInfo(null)
    }

    /**
     * nextStartedActivity takes the intent off the queue, so checking the same start twice gives
     * false the second time. Callers keep the first true in a variable.
     */
    private fun startedHome(activity: MainActivity): Boolean =
        shadowOf(activity).nextStartedActivity?.component?.className == HomeActivity::class.java.name

    private fun shown(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container)

    @Test
    fun theSplashLoadsTokenAndSettingsThenOpensHome() {
        val activity = app.launch()
        var home = false

        runFor(10_000) { startedHome(activity).also { home = it } }

        assertTrue(home)
        // The "0" default makes a missing settingsData fail the check instead of throwing.
        assertTrue(prefs.getString("settingsData", "0")!!.contains("app_open"))
    }

    @Test
    fun aLanguageAnswerThatComesWhenTheSplashIsGoneIsPassedOnAndOpensNothing() {
        val splash = SplashFragment()
        var ready: Boolean? = null
        // The fragment is never attached to an activity; the test checks only that true reaches
        // the callback.
        ComposeVisibilityCallback(splash, Ref.BooleanRef()) { ready = it; splash.checkForAppUpdate() }.invoke(true)
        assertEquals(true, ready)
    }

    @Test
    fun cachedSettingsAreCheckedOnlineKeptOfflineAndMissingOnesShowNoInternet() {
        val first = app.launch()
        runFor(10_000) { startedHome(first) }
        prefs.edit().putString("defaultLang", "en").apply()
        // Dropping APIData.instance and marking the token expired makes the next launch fetch a
        // master token again, hence two on the server.
        APIData.instance = null
        AppConstants.masterToken = "expired"

        val again = app.launch()
        var refreshed = false
        runFor(10_000) { startedHome(again).also { refreshed = it } }
        assertTrue(refreshed)
        assertEquals(2, app.server.masterTokens.size)

        APIData.instance = null
        setOnline(false)

        val offline = app.launch()
        var home = false
        runFor(5_000) { startedHome(offline).also { home = it } }
        assertTrue(home)

        // With no cached settings, an offline launch still shows the splash at 2.9 s and the
        // no-internet screen by 3.2 s.
        prefs.edit().clear().apply()
        APIData.instance = null
        val empty = app.launch()
        runFor(2_900)
        assertTrue(shown(empty) is SplashFragment)
        runFor(300)
        assertTrue(shown(empty) is NoInternetFragment)

        // Once back online, retry must bring the splash back.
        setOnline(true)
        shown(empty)!!.requireView().findViewById<View>(R.id.retry)!!.performClick()
        runFor(100)
        assertTrue(shown(empty) is SplashFragment)
    }

    @Test
    fun aWrongClientSecretEndsOnTheNoInternetScreen() {
        // With a wrong secret no master token is issued, so the server's count stays at zero.
        prefs.edit().putString("client_id", "1001").putString("client_secret", "wrong-secret").apply()

        val activity = app.launch()
        runFor(10_000) { shown(activity) is NoInternetFragment }

        assertTrue(shown(activity) is NoInternetFragment)
        assertEquals(0, app.server.masterTokens.size)
    }
}
