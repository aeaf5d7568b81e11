package app.posts.query

import config.AppConstants
import app.welvotix.android.base.AppDatabase
import config.AppFlags
import base.BasePresenter
import app.welvotix.android.network.ApiService
import app.welvotix.android.network.ApiService2
import app.welvotix.android.network.response.AttributesData
import app.welvotix.android.network.response.AuthorData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.Content
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.PageData
import app.welvotix.android.network.response.Tags

/**
 * Both database and sessionStore may be null; database calls below are skipped silently when it is
 * null.
 */
class SplashRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val sessionStore: ApiService2?
) : BasePresenter() {
    val isDemoMode: Boolean = AppFlags.demoMode

    // Maps each PageData field into GetAllPagesResponseList by position.
    private fun PageData.toAllPagesResponse(): GetAllPagesResponseList {
        // Arguments are positional, so reordering fields in GetUserProfile's constructor breaks
        // this silently. The list casts throw if a field is not an ArrayList, and a null position
        // becomes 0.
        return GetAllPagesResponseList(
            this.id,
            this.parentId,
            this.menuOrder,
            this.commentCount,
            this.date,
            this.title,
            this.slug,
            this.status,
            this.content as ArrayList<Content>,
            this.link,
            null,
            this.featuredMedia,
            this.excerpt,
            this.modified,
            this.type,
            this.guid,
            this.sortOrder,
            this.imageUrls as ArrayList<String>,
            this.template,
            this.format,
            null,
            null,
            this.authorId,
            this.updatedAt,
            this.likeCount,
            this.viewCount,
            this.shareCount,
            this.ratingCount,
            this.reviewCount,
            AuthorData(this.authorId.toString(), null, this.authorName, this.authorAvatar, null, null),
            this.pageIndex,
            this.source,
            this.categories as ArrayList<Categories>,
            this.isBookmarked,
            this.isFeatured,
            this.summary,
            this.tags as ArrayList<Tags>,
            this.galleryImages as ArrayList<String>,
            this.attributes as ArrayList<AttributesData>,
            this.position ?: 0
        )
    }

    /**
     * Both tokens default to empty, and an empty token leaves its header out entirely rather than
     * sending an empty value.
     */
    fun buildHeaders(
        authorizationToken: String = "",
        masterToken: String = ""
    ): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        try {
            headers["X-App-Ver"] = "1.0.0"
        } catch (e: Exception) {
            headers["X-App-Ver"] = "1.0.0"
        }
        headers["X-App-Code-Ver"] = "1.4.1"
        headers["UDID"] = AppConstants.UDID_VALUE
        headers["AmsClientID"] = AppConstants.AMS_CLIENT_ID

        // The demo header is keyed to AppConstants.IS_DEMO_MODE, not to isDemoMode above.
        if (AppConstants.IS_DEMO_MODE) {
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
        if (authorizationToken.isNotEmpty()) {
            headers["Authorization"] = authorizationToken
        }
        if (masterToken.isNotEmpty()) {
            headers["AmsMasterToken"] = masterToken
        }
        return headers
    }

    /**
     * Added ids are set to 1 before removed ids are set to 0, so an id in both lists ends up
     * unbookmarked.
     */
    suspend fun updateBookmarkInOffline(addedIds: ArrayList<String>, removedIds: ArrayList<String>) {
        database?.postDao()?.updateBookmark(addedIds, 1)
        database?.postDao()?.updateBookmark(removedIds, 0)
    }
}
