package utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.welvotix.android.network.models.NotificationHandler
import logging.Logger

object Analytics {

    private const val TAG = "Analytics"

    var isInitialized: Boolean = false
    var isEnabled: Boolean = true
    var isAppOpenInitiated: Boolean = false
    var isActivityCreatedFromNotification: Boolean = false

    /**
     * The item that a tapped notification names; set by the push service, read when the app opens.
     */
    @JvmStatic
    var notificationHandler: NotificationHandler? = null
    var hasNotificationData: Boolean = false
    /**
     * Another name for notificationHandler; both read and write the same field.
     */
    var notificationData: NotificationHandler?
        get() = notificationHandler
        set(value) {
            notificationHandler = value
        }

    /**
     * Turns logging back on and stores the credentials in CMS_SHARED_PREFERENCES.
     */
    fun onInitWithEnvironment(context: Context, clientId: String, clientSecret: String) {
        isEnabled = true
        saveClientCredentials(context, clientId, clientSecret)
    }

    /**
     * The app whose content is shown: "0" for both returns to the built-in credentials.
     */
    fun saveClientCredentials(context: Context, clientId: String, clientSecret: String) {
        // apply writes to disk in the background, but reads made straight after already see the
        // new values.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", clientId)
            .putString("client_secret", clientSecret)
            .apply()
    }

    fun trackAppOpenEvent(source: String) {
        isAppOpenInitiated = true
        logEvent("app_open: $source")
    }

    @JvmStatic
    fun log(message: String) {
        // Nothing is logged while isEnabled is false.
        if (isEnabled) Logger.log(TAG, message)
    }

    fun logEvent(name: String) = log("event: $name")

    fun printLog(message: String) = log(message)

    fun screen(name: String) = log("screen: $name")

    /**
     * Only Wi-Fi or cellular transports count as connected.
     */
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Ethernet or any other transport on its own counts as offline.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * isConnected, isNetworkAvailable and isNetworkConnected all give the same answer as isOnline.
     */
    fun isConnected(context: Context) = isOnline(context)

    fun isNetworkAvailable(context: Context) = isOnline(context)

    fun isNetworkConnected(context: Context) = isOnline(context)
}
