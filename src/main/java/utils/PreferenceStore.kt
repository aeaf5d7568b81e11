package utils

import android.content.Context
import config.AppConstants

/**
 * The app's settings in CMS_SHARED_PREFERENCES; a string that was never stored reads "0".
 */
object PreferenceStore {

    private fun prefs(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @JvmStatic
    fun putString(context: Context, value: String, key: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    /**
     * Same as putString; the value comes before the key.
     */
    fun add(context: Context, value: String, key: String) = putString(context, value, key)

    /**
     * A key that was never stored reads "0", the same as when no app was chosen.
     */
    fun get(context: Context, key: String): String = prefs(context).getString(key, "0").toString()

    fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

    /**
     * Makes the saved client credentials, where an app was chosen, the ones that requests carry.
     */
    fun check(context: Context, key: String) {
        val value = get(context, key)
        // "0" or empty leaves the built-in credential in AppConstants.
        if (value == "0" || value.isEmpty()) return
        // Any other key is read but changes nothing.
        when (key) {
            "client_id" -> AppConstants.AMS_CLIENT_ID = value
            "client_secret" -> AppConstants.CLIENT_SECRET = value
        }
    }
}
