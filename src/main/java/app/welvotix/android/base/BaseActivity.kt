/*
 * Base for activities that logs each lifecycle callback under the concrete class name and offers
 * two shared actions. One applies a language code, falling back to the stored default, to the
 * resources locale, the layout direction and the app-wide RTL flag that the ads config also
 * receives. The other clears the saved site keys, turns analytics off and opens AuthActivity. Each
 * action does nothing when its connectivity check fails.
 */
package app.welvotix.android.base

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.AuthActivity
import app.ui.shared.AdsConfigHolder
import app.ui.shared.LanguageTranslator
import utils.Analytics
import config.AppFlags
import java.util.Locale
import logging.Logger

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Each callback calls super first, then logs the runtime subclass name rather than
     * BaseActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log(this::class.java.name, "CREATED")
    }

    override fun onStart() {
        super.onStart()
        Logger.log(this::class.java.name, "STARTED")
    }

    override fun onResume() {
        super.onResume()
        Logger.log(this::class.java.name, "RESUMED")
    }

    override fun onPause() {
        super.onPause()
        Logger.log(this::class.java.name, "PAUSED")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(this::class.java.name, "DESTROYED")
    }

    override fun onStop() {
        super.onStop()
        Logger.log(this::class.java.name, "STOPPED")
    }

    /**
     * Runs only when APIData reports a connection. A code that is empty or "0" is replaced by the
     * stored defaultLang, and if that is also empty or "0", nothing changes.
     */
    fun setAppLocale(lang: String) {
        var lang = lang
        // Reuses the existing APIData instance when there is one; otherwise a new one is created
        // just for the connectivity check.
        val apiData = APIData.getInstance() ?: APIData()
        if (apiData.isConnected(this)) {
            val defaultLang: String =
                getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString(
                    "defaultLang",
                    "0"
                ).toString()
            if (lang.isEmpty() || lang == "0") {
                lang = defaultLang
            }
            if (lang.isNotEmpty() && lang != "0") {
                // Requests the translation model for this code with an empty callback, so its
                // outcome is ignored here.
                LanguageTranslator.ensureModelDownloaded(lang) { }
                val locale = Locale(lang)
                val res: Resources = resources
                val dm: DisplayMetrics = res.getDisplayMetrics()
                Locale.setDefault(locale)
                val configuration = res.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                // Both the JVM default locale and this activity's resources are updated. For
                // example, "ar" yields an RTL layout direction and takes the first branch below.
                res.updateConfiguration(configuration, dm)
                // The RTL flag and the decor view direction are written on both branches so a
                // switch from an RTL language back to an LTR one clears them.
                if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    AppFlags.rtlEnabled = true
                    AdsConfigHolder.setRtlEnabled(AppFlags.rtlEnabled)
                } else {
                    window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    AppFlags.rtlEnabled = false
                    AdsConfigHolder.setRtlEnabled(AppFlags.rtlEnabled)
                }
            }
        }
    }

    /**
     * Connected here means an active network with Wi-Fi or cellular transport. An Ethernet-only
     * network counts as offline, and then nothing happens.
     */
    fun redirectToAuth() {
        var isConnected = false
        val connectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null) {
                isConnected = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
        }

        if (isConnected) {
            // Removes both stored site keys before leaving; each apply() commits the edit
            // asynchronously.
            getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                .remove("multisite").apply()
            getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit()
                .remove("multisite_selected").apply()
            Analytics.isEnabled = false
            startActivity(Intent(this, AuthActivity::class.java).apply {
                this.putExtras(Bundle().apply {
                    this.putBoolean("FromStartUp", false)
                })
            })
        }
    }

    /**
     * The all-apps button: back to the admin's list of apps.
     */
    fun navigateToActivity() {
        // Delegates entirely, so it follows redirectToAuth's connectivity rule and does nothing
        // offline.
        redirectToAuth()
    }

    @Deprecated(message = "Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("Base Activity", "Inside Activity Result home")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
