package app.posts.query

import app.welvotix.android.network.response.GetAllPagesResponseList

/**
 * All of the site's pages, with the given master token.
 */
class GetAllPagesContinuation(
    private val repository: SplashRepository,
    private val masterToken: String?
) : suspend () -> List<GetAllPagesResponseList> {
    /**
     * A null token is sent as an empty string, so buildHeaders never receives null from here.
     */
    override suspend fun invoke(): List<GetAllPagesResponseList> =
        repository.api.getAllPages(repository.buildHeaders(masterToken = masterToken ?: ""))
}
