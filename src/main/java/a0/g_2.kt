package a0

import android.content.Context
import logging.Logger
import utils.Analytics

object g_2 {

    fun e(message: String) = Logger.debug("Base Library", message)

    fun d(context: Context): Boolean = Analytics.isNetworkAvailable(context)
}
