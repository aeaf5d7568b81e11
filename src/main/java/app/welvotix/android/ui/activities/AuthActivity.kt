/*
 * Entry screen that shows either the login form or the app list, depending on the stored admin
 * token. onCreate applies the saved locale and copies admin_token from the encrypted preferences
 * into AppConstants as both admin and access token. When that token is empty or "0" it shows
 * LoginFragment and starts the realtime link that the login arrives through; otherwise it shows
 * MyAppsFragment. onDestroy stops LoginService if it is still running.
 */
package app.welvotix.android.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import app.welvotix.android.MainApplication
import app.welvotix.android.R
import app.welvotix.android.base.BaseActivity
import app.welvotix.android.services.LoginService
import app.welvotix.android.services.WorkerClass
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import config.AppConstants

import listeners.AuthClickListener

import myapps.LoginFragment
import myapps.MyAppsFragment

class AuthActivity : BaseActivity()  {

    private lateinit var allAppsView: ImageView
    /**
     * Read-only access to the all-apps icon; since allAppsView is lateinit, reading it before
     * onCreate throws.
     */
    val allAps: ImageView
        get() = allAppsView

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // An unset langLocal gives "0" to setAppLocale.
        setAppLocale(
            getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("langLocal", "0").toString()
        )
        setContentView(R.layout.activity_auth)

        val extras: BaseBundle? = intent.extras
        if (extras != null) {
            try {
                run {
                    if (extras.containsKey("FromStartUp"))
                        extras.getBoolean("FromStartUp")
                    else
                        false
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }

        allAppsView = findViewById<ImageView>(R.id.img_all_apps)!!
        allAppsView.setVisibility(View.GONE)
        allAppsView.setOnClickListener(AuthClickListener())

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // A missing token becomes "", which the check below treats as logged out.
        AppConstants.adminToken = ((application as MainApplication).encryptedSharedPrefs
            .getString("admin_token")) ?: ""
        AppConstants.accessToken = AppConstants.adminToken

        // Both "" and "0" mean no admin is logged in.
        if (AppConstants.adminToken == "" || AppConstants.adminToken == "0") {
            fragmentTransaction.add(R.id.container, LoginFragment())
            startLoginLink()
        } else {
            fragmentTransaction.replace(R.id.container, MyAppsFragment())
        }

        fragmentTransaction.commit()

        //to change the status bar text color as black
        val decorView = window.decorView
// Set the flag
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    }
    /**
     * The realtime link that the portal sends the admin's login through while the login screen is
     * shown; where a foreground service may not be started, a worker holds the link instead.
     */
    private fun startLoginLink() {
        try {
            // Starting a foreground service while the app is in the background throws
            // IllegalStateException on newer Android versions, and that is what sends the work to
            // WorkManager instead.
            ContextCompat.startForegroundService(this, Intent(this, LoginService::class.java))
        } catch (e: IllegalStateException) {
            WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(WorkerClass::class.java))
        }
    }

    override fun onDestroy() {
        var loginService: Intent = Intent(this, LoginService::class.java)
        var activityManager: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var isRunning = false
        // On newer Android versions this returns only the caller's own services, which is enough
        // to find LoginService by class name.
        for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (LoginService::class.java.name.equals(service.service.className)) {
                isRunning = true
                break // Break out of the loop if your Service is found
            }
        }
        // Only LoginService is stopped here; a socket opened by WorkerClass is not touched.
        if (isRunning) {
            stopService(loginService)
        }
        super.onDestroy()

    }
}
