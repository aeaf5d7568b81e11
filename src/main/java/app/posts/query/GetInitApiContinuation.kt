package app.posts.query

import app.welvotix.android.network.response.InitApiResponse
import config.AppConstants

/**
 * Init data for languageCode, fetched with the master token read when invoked.
 */
class GetInitApiContinuation(
    private val repository: SplashRepository,
    private val languageCode: String
) : suspend () -> InitApiResponse {
    override suspend fun invoke(): InitApiResponse =
        repository.api.getInit(repository.buildHeaders(masterToken = AppConstants.masterToken), languageCode)
}
