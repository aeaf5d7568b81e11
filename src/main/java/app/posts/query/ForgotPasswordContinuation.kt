/*
 * Posts an email address to the forgot-password endpoint through LoginRepository's API.
 */
package app.posts.query

import app.welvotix.android.network.models.login.ForgotPasswordData

suspend fun LoginRepository.forgotPassword(masterToken: String, email: String): ForgotPasswordData {
        // The empty authorization token makes buildHeaders leave out the Authorization header.
        val headers = buildHeaders("", masterToken)

        val param = HashMap<String, String>()
        param["email_address"] = email

        return api.forgotPassword(headers, param)
    }
