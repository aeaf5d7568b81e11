package app.posts.query

import app.welvotix.android.network.models.login.LogoutData

class DeleteAccountContinuation(
    private val repository: ProfileRepository,
    private val authorizationToken: String,
    private val masterToken: String
) : suspend () -> LogoutData {
    /**
     * Sends both tokens as headers and returns the server's reply as LogoutData.
     */
    override suspend fun invoke() =
        repository.api.deleteAccount(repository.buildHeaders(authorizationToken, masterToken))
}
