/*
 * Fetches the user profile, with headers built from both tokens.
 */
package app.posts.query

import app.welvotix.android.network.models.userProfile.ProfileData

suspend fun LoginRepository.getUserProfile(authorizationToken: String, masterToken: String): ProfileData {
        val headers = buildHeaders(authorizationToken, masterToken)
        return api.getUserProfile(headers)
    }
