/*
 * Sends a forgot-password request for the email with the master token through
 * BasePresenter.apiCall, and stores the result in the view model's forgotPasswordResult.
 */
package app.viewmodel.splash

import app.posts.query.forgotPassword
import base.BasePresenter

class LoginForgotPassword(
    private val loginViewModel: LoginViewModel,
    private val email: String,
    private val masterToken: String
) {
    suspend fun run() {
        // Assigning value requires the main thread.
        loginViewModel.forgotPasswordResult.value =
            BasePresenter.apiCall { loginViewModel.repository.forgotPassword(masterToken, email) }
    }
}
