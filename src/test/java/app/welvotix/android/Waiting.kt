package app.welvotix.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.AbstractApplier
import androidx.test.core.app.ApplicationProvider
import apistub.ContentApiServer
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.HomeActivity
import config.AppConstants
import java.time.Duration
import java.util.Locale
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the main looper, while the stub servers answer on their own threads, until condition holds.
 */
fun waitUntil(condition: () -> Boolean) {
    // The deadline is 15 seconds of real time. The check comes before the first pass, so a
    // condition that already holds returns without running the looper.
    val deadline = System.currentTimeMillis() + 15_000
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) fail("timed out")
        // Each pass moves the looper clock 20 ms and then sleeps 10 ms of real time, so work on
        // other threads can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

/**
 * After each test, destroys the activities built through it and gives back the default locale that the app may have set;
 * the main looper then runs on, so that no composition or Compose dispatch is left for the next test.
 */
open class Tidy : ExternalResource() {
    /**
     * Controllers are kept in build order and closed in reverse, so later activities are destroyed
     * first.
     */
    private val built = ArrayList<ActivityController<*>>()
    /**
     * The locale is captured when the rule is constructed, before the test changes anything.
     */
    private val locale = Locale.getDefault()

    override fun after() {
        built.asReversed().forEach { it.close() }
        Locale.setDefault(locale)
        // One second of looper time runs the work posted while the activities were being
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).also { built += it }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = build(type, intent).setup().get()

    /** The home that this splash goes on to. */
    fun homeAfter(splash: MainActivity): HomeActivity {
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns, so intents before the home one are
        // dropped. The matching one is kept for start.
        waitUntil { shadowOf(splash).nextStartedActivity?.also { next = it }?.component?.className == HomeActivity::class.java.name }
        return start(HomeActivity::class.java, next)
    }
}

/** The content API and the default app's credentials for each test. */
class LaunchedApp : Tidy() {
    lateinit var server: ContentApiServer
    private val context: Context = ApplicationProvider.getApplicationContext()

    override fun before() {
        server = ContentApiServer.start()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9a41d3e860")
        // Credentials, token and the API instance are reset before each test, so nothing carries
        // over from the previous one.
        AppConstants.AMS_CLIENT_ID = AppConstants.clientId
        AppConstants.CLIENT_SECRET = AppConstants.clientSecret
        AppConstants.masterToken = ""
        APIData.instance = null
    }

    override fun after() {
        try {
            // The server stops even when closing the activities throws.
            super.after()
        } finally {
            server.stop()
        }
    }

    fun launch(): MainActivity = start(MainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName))

    /** From the launcher to home. */
    fun home(): HomeActivity = homeAfter(launch())
}

/** An applier for compositions that emit no nodes. */
class NoNodes : AbstractApplier<Unit>(Unit) {
    /**
     * Every operation is empty because no node is ever inserted.
     */
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun remove(index: Int, count: Int) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun onClear() {}
}
