package app.posts.query

import network.ApiResponse

/**
 * A bookmark change on the server for the user of the token: "add" adds the posts, any other
 * action removes them.
 */
class AddBookmarkContinuation(
    private val repository: SplashRepository,
    private val token: String,
    private val action: String,
    private val data: HashMap<String, ArrayList<String>>
) : suspend () -> ApiResponse {

    override suspend fun invoke(): ApiResponse {
        val masterToken = config.AppConstants.masterToken
        if (action != "add") return repository.removeBookmarks(token, masterToken, data)
        val result = repository.api.addBookmarks(repository.buildHeaders(token, masterToken), data)
        // Runs only after the add call returns without throwing. A missing post_ids list or
        // database skips the local update.
        data["post_ids"]?.let { repository.database?.postDao()?.updateBookmark(it, 1) }
        return result
    }
}
