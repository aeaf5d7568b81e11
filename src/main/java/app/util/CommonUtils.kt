package app.util

import a0.g_2
import android.content.Context

object CommonUtils {

    fun debugLog(message: String) = g_2.e(message)

    fun isNetworkAvailable(context: Context): Boolean = g_2.d(context)
}
