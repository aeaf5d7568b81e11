/*
 * Adds a change-password call to ProfileRepository and wraps it in a suspend function object, so
 * the request can be held and run later.
 */
package app.posts.query

import app.welvotix.android.network.models.userProfile.ProfileData

suspend fun ProfileRepository.changePassword(
        authorizationToken: String,
        masterToken: String,
        requestBody: HashMap<String, String>
    ): ProfileData {
        val headers = buildHeaders(authorizationToken, masterToken)
        return api.changePassword(headers, requestBody)
    }

class ChangePasswordContinuation(
    private val repository: ProfileRepository,
    private val authorizationToken: String,
    private val masterToken: String,
    private val requestBody: HashMap<String, String>
) : suspend () -> ProfileData {
    /**
     * Each invocation sends the request again with the same captured tokens and body.
     */
    override suspend fun invoke() = repository.changePassword(authorizationToken, masterToken, requestBody)
}
