/*
 * Fetches the user profile with the user and master tokens via BasePresenter.apiCall, and sets
 * profileResult from the main thread.
 */
package app.viewmodel.splash

import app.posts.query.getUserProfile
import base.BasePresenter

class LoginGetUserProfile(
    private val loginViewModel: LoginViewModel,
    private val token: String,
    private val masterToken: String
) {
    suspend fun run() {
        loginViewModel.profileResult.value =
            BasePresenter.apiCall { loginViewModel.repository.getUserProfile(token, masterToken) }
    }
}
