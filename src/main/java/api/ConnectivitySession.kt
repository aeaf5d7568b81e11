package api

import android.content.Context
import utils.Analytics

class ConnectivitySession(private val context: Context) : ApiService2 {

    override fun hasValidSession(): Boolean = Analytics.isOnline(context)

    /**
     * Always the negation of hasValidSession, so the two never agree.
     */
    override fun isNetWorkError(): Boolean = !hasValidSession()
}
