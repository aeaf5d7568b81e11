package app.posts.query

import api.ApiService
import app.welvotix.android.network.models.userProfile.ProfileData
import base.BasePresenter

/**
 * The signed-in user's requests; they carry the same headers as LoginRepository's.
 */
class ProfileRepository(
    val api: ApiService
) : BasePresenter() {

    /**
     * A new LoginRepository per call keeps the header rules in one place; both tokens pass through
     * unchanged.
     */
    fun buildHeaders(authorizationToken: String, masterToken: String): HashMap<String, String> =
        LoginRepository(api).buildHeaders(authorizationToken, masterToken)

    suspend fun getUserProfile(authorizationToken: String, masterToken: String): ProfileData =
        api.getUserProfile(buildHeaders(authorizationToken, masterToken))
}
