/*
 * Logs a user in with a request body built by the caller, sending the master token but no
 * Authorization header.
 */
package app.posts.query

import app.welvotix.android.network.models.login.LoginData

suspend fun LoginRepository.userLogin(masterToken: String, requestBody: HashMap<String, Any>): LoginData {
        val headers = buildHeaders("", masterToken)
        return api.userLogin(headers, requestBody)
    }
