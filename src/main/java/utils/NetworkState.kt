package utils

import android.content.Context

/**
 * Same rule as Analytics.isOnline: only Wi-Fi or cellular count.
 */
fun Context.isNetworkAvailable(): Boolean = Analytics.isOnline(this)
