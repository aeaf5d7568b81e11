/*
 * Holds the API service used by the login extension functions and builds the header map that each
 * of their requests sends.
 */
package app.posts.query

import config.AppConstants
import base.BasePresenter
import api.ApiService

class LoginRepository(
    val api: ApiService
) : BasePresenter() {

    // Custom header map with default and optional auth-related headers.
    fun buildHeaders(
        authorizationToken: String,
        masterToken: String
    ): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        headers["X-App-Ver"] = "1.0.0"
        headers["X-App-Code-Ver"] = "1.4.1"
        headers["UDID"] = AppConstants.UDID_VALUE
        headers["AmsClientID"] = AppConstants.AMS_CLIENT_ID

        // Demo mode adds a fixed demo token on top of the defaults.
        if (AppConstants.IS_DEMO_MODE) {
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
        // Empty tokens are skipped rather than sent blank: buildHeaders("", m) gives the seven
        // default headers plus AmsMasterToken, and the demo header only in demo mode.
        if (authorizationToken.isNotEmpty()) {
            headers["Authorization"] = authorizationToken
        }
        if (masterToken.isNotEmpty()) {
            headers["AmsMasterToken"] = masterToken
        }
        return headers
    }

}
