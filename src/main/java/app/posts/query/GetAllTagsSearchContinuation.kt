package app.posts.query

import app.welvotix.android.network.response.Tags
import config.AppConstants

/**
 * Tags whose name holds the query's "search" text, paged by its "skip" and "limit"; the type names
 * the app that asks.
 */
class GetAllTagsSearchContinuation(
    private val repository: SplashRepository,
    private val type: String?,
    private val query: Map<String, String>
) : suspend () -> List<Tags> {
    override suspend fun invoke(): List<Tags> {
        // Copied so the caller's map never gains app_id.
        val queryParams = HashMap(query)
        // A non-null type overrides any app_id the query already holds.
        type?.let { queryParams["app_id"] = it }
        return repository.api.searchTags(repository.buildHeaders(masterToken = AppConstants.masterToken), queryParams)
    }
}
