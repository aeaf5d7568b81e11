package common

import android.util.Log

object Utils {
    @JvmStatic
    fun logWarning(tag: String, message: String, error: Throwable) {
        Log.w(tag, message, error)
    }
}
