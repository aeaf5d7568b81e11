package app.util

import android.content.Context
import logging.Logger
import utils.Analytics

object CommonUtils {

    /**
     * Every message is tagged "Base Library".
     */
    fun debugLog(message: String) = Logger.debug("Base Library", message)

    fun isNetworkAvailable(context: Context): Boolean = Analytics.isNetworkAvailable(context)
}
