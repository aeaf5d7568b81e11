package app.posts.query

import app.welvotix.android.network.response.GetAllPagesResponseList
import java.io.IOException

/**
 * One post by its slug; a post that can't be had (offline outside demo mode) is an error.
 */
class GetPostCoroutine(
    private val repository: SplashRepository,
    private val slug: String,
    private val masterToken: String,
    private val listener: Any?
) : suspend () -> GetAllPagesResponseList {

    /**
     * A null from getPost becomes an IOException, so callers that handle I/O failures also handle
     * a missing post.
     */
    override suspend fun invoke(): GetAllPagesResponseList =
        repository.getPost(masterToken, slug) ?: throw IOException("The post is not available offline")
}
