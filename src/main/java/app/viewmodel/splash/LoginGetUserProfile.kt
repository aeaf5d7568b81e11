package app.viewmodel.splash

class LoginGetUserProfile(
    private val loginViewModel: LoginViewModel,
    private val token: String,
    private val userId: String
) {
    suspend fun run() {
        // Assigning value requires the main thread, so run must be called from a main-dispatched
        // coroutine.
        loginViewModel.profileResult.value =
            loginViewModel.repository.getUserProfile(token, userId)
    }
}
