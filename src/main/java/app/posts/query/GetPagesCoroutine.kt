package app.posts.query

import app.welvotix.android.network.response.GetAllPagesResponseList
import config.AppConstants
import listener.PostsListener

/**
 * The page with the given slug, as the repository finds it online or stored; pageType names the
 * kind of content the caller expects.
 */
class GetPagesCoroutine(
    private val repository: SplashRepository,
    private val slug: String,
    private val pageType: String,
    private val listener: PostsListener?
) : suspend () -> GetAllPagesResponseList {
    /**
     * A page the repository can't return throws NullPointerException, not the IOException
     * GetPostCoroutine gives.
     */
    override suspend fun invoke(): GetAllPagesResponseList =
        repository.getPost(AppConstants.masterToken, slug)!!
}
