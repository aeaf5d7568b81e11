package app.viewmodel.splash

class LoginPerformLogin(
    private val loginViewModel: LoginViewModel,
    private val credentials: HashMap<String, Any>,
    private val username: String
) {
    suspend fun run() {
        // The repository takes username first, then credentials, the reverse of the constructor
        // order. Assigning value requires the main thread.
        loginViewModel.loginResult.value =
            loginViewModel.repository.performLogin(username, credentials)
    }
}
