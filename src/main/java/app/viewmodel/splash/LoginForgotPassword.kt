package app.viewmodel.splash

class LoginForgotPassword(
    private val loginViewModel: LoginViewModel,
    private val email: String,
    private val phone: String
) {
    suspend fun run() {
        // The repository takes phone before email, the reverse of the constructor order. Assigning
        // value requires the main thread.
        loginViewModel.forgotPasswordResult.value =
            loginViewModel.repository.forgotPassword(phone, email)
    }
}
