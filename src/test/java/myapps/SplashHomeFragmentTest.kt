package myapps

import androidx.fragment.app.FragmentActivity
import app.welvotix.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashHomeFragmentTest {

    @Test
    fun theSplashHandsOverToHome() {
        // A bare FragmentActivity host, so any start of HomeActivity comes from the fragment.
        val splashHost = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // commitNow brings the fragment up at once, before the assertions run.
        splashHost.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SplashHomeFragment())
            .commitNow()

        assertEquals(HomeActivity::class.java.name, shadowOf(splashHost).nextStartedActivity.component!!.className)
        assertTrue(splashHost.isFinishing)
    }
}
