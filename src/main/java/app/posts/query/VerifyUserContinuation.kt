package app.posts.query

import app.welvotix.android.network.models.login.VerifyUserData

/**
 * Sends the email and the code with only the master token; no Authorization header is added.
 */
suspend fun LoginRepository.verifyUser(masterToken: String, email: String, verificationCode: String): VerifyUserData {
        val headers = buildHeaders("", masterToken)

        val param = HashMap<String, String>()
        param["email_address"] = email
        param["verification_code"] = verificationCode

        return api.verifyUser(headers, param)
    }

class VerifyUserContinuation(
    private val repository: LoginRepository,
    private val masterToken: String,
    private val email: String,
    private val verificationCode: String
) : suspend () -> VerifyUserData {
    override suspend fun invoke() = repository.verifyUser(masterToken, email, verificationCode)
}
