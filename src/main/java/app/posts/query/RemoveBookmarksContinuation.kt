/*
 * Removes bookmarks on the server, then clears the local bookmark flag for the same post ids.
 */
package app.posts.query

import network.ApiResponse

suspend fun SplashRepository.removeBookmarks(authorizationToken: String, masterToken: String, bookmarkApiParam: HashMap<String, ArrayList<String>>): ApiResponse {
        val result = api.removeBookmarks(buildHeaders(authorizationToken, masterToken), bookmarkApiParam)

        // Clear the offline bookmark flag of the removed posts
        bookmarkApiParam["post_ids"]?.let {
            // Reached only if the API call returns without throwing.
            database?.postDao()?.updateBookmark(it, 0)
        }
        return result
    }
