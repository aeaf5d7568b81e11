package app.posts.query

import app.welvotix.android.network.models.login.LogoutData

/**
 * The user's token goes with the master token, so the server revokes it.
 */
suspend fun ProfileRepository.logoutUser(authorizationToken: String, masterToken: String): LogoutData {
        val headers = buildHeaders(authorizationToken, masterToken)
        return api.logoutUser(headers)
    }

class LogoutUserContinuation(
    private val repository: ProfileRepository,
    private val authorizationToken: String,
    private val masterToken: String
) : suspend () -> LogoutData {
    override suspend fun invoke() = repository.logoutUser(authorizationToken, masterToken)
}
