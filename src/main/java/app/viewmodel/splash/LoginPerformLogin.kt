package app.viewmodel.splash

import app.posts.query.userLogin
import base.BasePresenter
import config.AppConstants

class LoginPerformLogin(
    private val loginViewModel: LoginViewModel,
    private val credentials: HashMap<String, Any>,
    private val username: String
) {
    suspend fun run() {
        // The repository takes username first, then credentials, the reverse of the constructor
        // order. Assigning value requires the main thread.
        loginViewModel.loginResult.value =
            BasePresenter.apiCall { loginViewModel.repository.userLogin(username, credentials) }
    }
}

suspend fun LoginViewModel.loginPerformLogin(map: HashMap<String, String>, languageCode: String?) {
    LoginPerformLogin(this, HashMap<String, Any>(map), AppConstants.masterToken).run()
}
