package app.posts.query

import app.welvotix.android.network.response.Categories
import config.AppConstants

class GetAllCategoriesContinuation(
    private val repository: SplashRepository,
    private val appId: String
) : suspend () -> List<Categories> {
    /**
     * Reads AppConstants.masterToken when invoked, so a token set after construction is the one
     * sent.
     */
    override suspend fun invoke(): List<Categories> =
        repository.api.getAllCategories(repository.buildHeaders(masterToken = AppConstants.masterToken), appId)
}
