package myapps

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.welvotix.android.ui.activities.HomeActivity

/**
 * Where the splash ends: it hands over to HomeActivity, which shows the home that the cached
 * settings describe, and closes the splash's activity so that back leaves the app from home.
 */
class SplashHomeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = requireActivity()
        startActivity(Intent(host, HomeActivity::class.java))
        host.finish()
    }
}
