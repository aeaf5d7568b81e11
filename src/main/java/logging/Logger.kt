package logging

import android.util.Log

object Logger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun log(message: String) {
        // Same as log(tag, message) with the tag fixed to "App", at info level.
        log("App", message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }
}
