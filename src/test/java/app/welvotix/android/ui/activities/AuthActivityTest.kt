package app.welvotix.android.ui.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import apistub.ContentApiServer
import app.welvotix.android.Tidy
import app.welvotix.android.MainActivity
import app.welvotix.android.MainApplication
import app.welvotix.android.R
import app.welvotix.android.services.LoginService
import app.welvotix.android.waitUntil
import config.AdminInterface
import config.AppConstants
import java.util.logging.Handler
import java.util.logging.LogRecord
import kotlinx.coroutines.runBlocking
import myapps.MyAppsFragment
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import realtime.loginLinkState

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    /**
     * Tidy is used rather than LaunchedApp because the server here is started and stopped by this
     * class, and the credentials are not reset.
     */
    @get:Rule
    val tidy = Tidy()

    private lateinit var server: ContentApiServer
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun startServer() {
        server = ContentApiServer.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9a41d3e860")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /**
     * body()!! fails the test when the login is refused.
     */
    private fun adminLogin(): String = runBlocking {
        AdminInterface.create()
            .login(hashMapOf("email" to "admin@welvotix.example", "password" to "preview-2026"))
            .body()!!.access_token
    }

    private fun storeAdminToken(): String {
        val token = adminLogin()
        app.encryptedSharedPrefs.putString("admin_token", token)
        return token
    }

    /**
     * The search is depth-first on exact text and returns the first match in child order.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    private fun shown(activity: AuthActivity, text: String): View {
        var view: View? = null
        // The texts appear after asynchronous loading, so they are waited for.
        waitUntil { find(activity.window.decorView, text).also { view = it } != null }
        return view!!
    }

    /** A Wi-Fi network, which redirectToAuth counts as online. */
    private fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    @Test
    fun theLoginDeepLinkShowsTheAppsAndPickingOneRestartsTheAppOnItWithTheWayBackToTheApps() {
        val token = adminLogin()
        // A login link without the state is refused and stores no token.
        val foreign = Intent(Intent.ACTION_VIEW, Uri.parse("${app.getString(R.string.login_app_type)}://login?access_token=$token"))
        tidy.start(MainActivity::class.java, foreign)
        assertNull(app.encryptedSharedPrefs.getString("admin_token"))

        // The same link with loginLinkState appended is accepted.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${foreign.dataString}&state=$loginLinkState"))
        val main = tidy.start(MainActivity::class.java, link)
        val auth = shadowOf(main).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, auth.component!!.className)
        assertEquals(token, app.encryptedSharedPrefs.getString("admin_token"))

        val activity = tidy.start(AuthActivity::class.java, auth)

        shown(activity, "Website").performClick()
        assertEquals("https://portal.example/", shadowOf(activity).nextStartedActivity.dataString)
        // Picking an app stores its client credentials and restarts MainActivity on it.
        shown(activity, "Welvotix Travel").performClick()

        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        assertEquals("1002", prefs.getString("client_id", null))
        assertEquals("welvotix-travel-client-secret", prefs.getString("client_secret", null))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)

        val home = tidy.homeAfter(tidy.start(MainActivity::class.java, restart))
        val allApps = home.requireViewById<View>(R.id.img_all_apps)
        assertTrue(allApps.isShown)
        // The all-apps button goes through redirectToAuth, which opens the admin screen only when
        // online.
        online()
        allApps.performClick()
        shown(tidy.start(AuthActivity::class.java, shadowOf(home).nextStartedActivity), "Welvotix Travel")
    }

    @Test
    fun theLoginRefusesAWrongPasswordAndTakesTheRightOne() {
        app.encryptedSharedPrefs.remove("admin_token")
        val activity = tidy.start(AuthActivity::class.java)
        // Without a stored token, AuthActivity starts LoginService.
        assertEquals(LoginService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        activity.findViewById<EditText>(R.id.et_admin_email)!!.setText("admin@welvotix.example")
        val password = activity.findViewById<EditText>(R.id.et_admin_password)!!
        val error = activity.findViewById<TextView>(R.id.tv_admin_login_error)!!

        // A wrong password shows the error and stores no token.
        password.setText("preview-2025")
        activity.findViewById<View>(R.id.btn_admin_login)!!.performClick()
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.admin_login_failed), error.text.toString())
        assertNull(app.encryptedSharedPrefs.getString("admin_token"))

        password.setText("preview-2026")
        activity.findViewById<View>(R.id.btn_admin_login)!!.performClick()
        shown(activity, "Welvotix News")
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MyAppsFragment)
        assertEquals(AppConstants.adminToken, app.encryptedSharedPrefs.getString("admin_token"))
    }

    @Test
    fun logoutRevokesTheAdminTokenAndForgetsIt() {
        val token = storeAdminToken()
        val logged = ArrayList<String>()
        // Messages logged under OkHttpClient's logger are collected while the apps load. Some must
        // exist, and none may carry the token or the response text.
        val okHttpLog = java.util.logging.Logger.getLogger(OkHttpClient::class.java.name)
        val collect = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        }
        okHttpLog.addHandler(collect)
        val activity = tidy.start(AuthActivity::class.java)
        shown(activity, "Welvotix News")
        okHttpLog.removeHandler(collect)
        assertTrue(logged.isNotEmpty())
        assertTrue(logged.none { token in it || "Welvotix News" in it })

        shown(activity, "Log out").performClick()
        waitUntil { activity.isFinishing }

        assertNull(app.encryptedSharedPrefs.getString("admin_token"))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // After logout the server answers 401 to the same token, so it was revoked and not only
        // forgotten.
        val again = runBlocking { AdminInterface.create().logout(hashMapOf("Authorization" to "Bearer $token")) }
        assertEquals(401, again.code())
    }

    @Test
    fun redirectToAuthOpensTheAdminScreenOnlyWhenOnline() {
        storeAdminToken()
        val activity = tidy.start(AuthActivity::class.java)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!

        // Capabilities with no transport mean offline, so nothing is started.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        activity.redirectToAuth()
        assertNull(shadowOf(activity).nextStartedActivity)

        online()
        activity.redirectToAuth()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        assertEquals(false, next.getBooleanExtra("FromStartUp", true))
    }
}
