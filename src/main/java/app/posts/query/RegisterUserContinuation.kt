/*
 * Registers a user by email and password, sending every other registration field as an empty
 * string, and wraps the call in a suspend function object for later invocation.
 */
package app.posts.query

import app.welvotix.android.network.models.login.LoginData

suspend fun LoginRepository.registerUser(masterToken: String, email: String, password: String): LoginData {
        // Registration sends only the master token, because the empty string leaves out the
        // Authorization header.
        val headers = buildHeaders("", masterToken)

        val param = HashMap<String, String>()
        param["email_address"] = email
        param["password"] = password
        param["first_name"] = ""
        param["last_name"] = ""
        param["register_type"] = "0"
        param["social_access_token"] = ""
        param["social_id"] = ""
        param["phone"] = ""

        return api.registerUser(headers, param)
    }

class RegisterUserContinuation(
    private val repository: LoginRepository,
    private val masterToken: String,
    private val email: String,
    private val password: String
) : suspend () -> LoginData {
    override suspend fun invoke() = repository.registerUser(masterToken, email, password)
}
