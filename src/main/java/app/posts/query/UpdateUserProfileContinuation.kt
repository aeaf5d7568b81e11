package app.posts.query

import app.welvotix.android.network.models.userProfile.ProfileData

/**
 * Sends requestBody as the profile update under the user's headers and returns the ProfileData the
 * server answers with.
 */
class UpdateUserProfileContinuation(
    private val repository: ProfileRepository,
    private val authorizationToken: String,
    private val masterToken: String,
    private val requestBody: HashMap<String, String>
) : suspend () -> ProfileData {
    override suspend fun invoke() =
        repository.api.updateUserProfile(repository.buildHeaders(authorizationToken, masterToken), requestBody)
}
