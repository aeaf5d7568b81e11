/*
 * Fetches posts, tokens and settings from the API and moves post data between API responses and
 * database rows. getPost chooses the network or a stored copy from the session state and the demo
 * flag; in demo mode it writes network results through insertOrUpdatePage, so a later call without
 * a session can read them back. The private mappers turn stored PageData and OfflinePageData rows
 * back into GetAllPagesResponseList, and toPageData goes the other way. The bookmark methods send
 * headers built by buildHeaders and set the bookmark flag on stored posts.
 */
package app.posts.query

import app.welvotix.android.base.AppDatabase
import api.PagesResult
import network.ApiResponse
import base.BasePresenter
import config.AppFlags
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.AttributesData
import app.welvotix.android.network.response.AuthorData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.Content
import app.welvotix.android.network.response.FeaturedMedia
import app.welvotix.android.network.response.Tags
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import app.welvotix.android.network.response.MasterTokenResponse
import config.AppConstants
import api.ApiService2
import api.ApiService
import entity.OfflinePageData
import entity.PageData
import entity.PostEntity

class SplashRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val sessionStore: ApiService2?
) : BasePresenter() {
    /**
     * Read once when the repository is built, so a later change to AppFlags.demoMode does not
     * reach this instance.
     */
    val isDemoMode: Boolean = AppFlags.demoMode

    /**
     * Fetched posts are written to the database, when there is one, for reading offline.
     */
    val isCacheEnabled: Boolean
        get() = database != null

    /**
     * Sends only the AmsMasterToken header. Without a valid session it returns null outside demo
     * mode, and a non-null empty page in demo mode when nothing is stored.
     */
    suspend fun getPost(amsMasterToken: String, slug: String): GetAllPagesResponseList? {
        val headers = HashMap<String, String>()
        headers["AmsMasterToken"] = amsMasterToken

        // If sessionStore is null, the comparison is null == false, which is false, so the network
        // branch runs.
        if (sessionStore?.hasValidSession() == false) {
            if (!isDemoMode) return null

            // Without a session: use the offline copy, then the stored page, else an empty page
            val cached = database?.postDao()?.getPagesOffline(slug)
            // The offline copy takes precedence over the stored page, and only the first matching
            // row is used.
            if (!cached.isNullOrEmpty())
                return cached.firstOrNull()?.toResponse()

            val pages = database?.postDao()?.getPagesBySlug(slug)
            // This also covers a null database: pages is then null, so the caller gets an empty
            // GetAllPagesResponseList rather than null.
            if (pages.isNullOrEmpty())
                return GetAllPagesResponseList()

            return pages.firstOrNull()?.toResponse()

        } else {

            // Nothing here catches exceptions, so a failure in getPostPage propagates to the
            // caller and nothing is written.
            val networkResponse = api.getPostPage(headers, slug)

            if (isDemoMode) {
                // This stored row is what getPagesBySlug returns in a later call that has no
                // session.
                database?.postDao()?.insertOrUpdatePage(networkResponse.toPageData())
            }

            return networkResponse
        }
    }

    /**
     * Arguments are positional, so their order must match PageData's constructor; swapping two
     * parameters of the same type there would silently swap values. Nulls become "", 0, 0L or an
     * empty FeaturedMedia. The author's name and image are flattened out of authorData, and one
     * list slot always receives a new empty ArrayList.
     */
    private fun GetAllPagesResponseList.toPageData(): PageData {
        return PageData(
            id ?: "",
            title ?: "",
            status ?: "",
            level ?: 0,
            appId ?: 0,
            userId ?: 0,
            clientId ?: 0,
            type ?: "",
            slug ?: "",
            description ?: "",
            sourceFile ?: "",
            excerpt ?: "",
            updatedAt ?: "",
            createdAt ?: "",
            authorUserId ?: 0L,
            authorData?.name ?: "",
            authorData?.profileImage ?: "",
            content,
            overridePostMaster ?: 0,
            showCategories ?: 0,
            showTags ?: 0,
            showAuthor ?: 0,
            showPublishDate ?: 0,
            showRelatedPost ?: 0,
            relatedTo ?: "",
            deletedAt ?: "",
            featuredMedia ?: FeaturedMedia(),
            commentStatus ?: "",
            parent ?: "",
            ArrayList(),
            categories,
            isFeatured,
            publishedImmediate,
            publishedAt ?: "",
            tags,
            attributes,
            attributesData ?: ArrayList()
        )
    }

    /**
     * The lists are cast, not copied, so the result shares its list instances with the row.
     * AuthorData is rebuilt from authorUserId as a string and profileImage, with its first and
     * third arguments null.
     */
    private fun PageData.toResponse(): GetAllPagesResponseList {
        return GetAllPagesResponseList(
            deletedAt = this.deletedAt,
            appId = this.appId,
            userId = this.userId,
            clientId = this.clientId,
            type = this.type,
            title = this.title,
            slug = this.slug,
            description = this.description,
            content = this.content as ArrayList<Content>,
            excerpt = this.excerpt,
            featuredMedia = this.featuredMedia,
            sourceFile = this.sourceFile,
            commentStatus = this.commentStatus,
            parent = this.parent,
            status = this.status,
            level = this.level,
            updatedAt = this.updatedAt,
            createdAt = this.createdAt,
            authorUserId = this.authorUserId,
            relatedTo = this.relatedTo,
            showAuthor = this.showAuthor,
            showCategories = this.showCategories,
            showTags = this.showTags,
            showRelatedPost = this.showRelatedPost,
            showPublishDate = this.showPublishDate,
            authorData = AuthorData(null, this.authorUserId.toString(), null, this.profileImage),
            overridePostMaster = this.overridePostMaster,
            id = this.id,
            categories = this.categories as ArrayList<Categories>,
            isFeatured = this.isFeatured,
            publishedImmediate = this.publishedImmediate,
            publishedAt = this.publishedAt,
            tags = this.tags as ArrayList<Tags>,
            attributes = this.attributes as ArrayList<String>,
            attributesData = this.attributesData as ArrayList<AttributesData>
        )
    }

    /**
     * Mirrors PageData.toResponse field for field for offline rows, including the casts and the
     * AuthorData layout.
     */
    private fun OfflinePageData.toResponse(): GetAllPagesResponseList {
        return GetAllPagesResponseList(
            deletedAt = this.deletedAt,
            appId = this.appId,
            userId = this.userId,
            clientId = this.clientId,
            type = this.type,
            title = this.title,
            slug = this.slug,
            description = this.description,
            content = this.content as ArrayList<Content>,
            excerpt = this.excerpt,
            featuredMedia = this.featuredMedia,
            sourceFile = this.sourceFile,
            commentStatus = this.commentStatus,
            parent = this.parent,
            status = this.status,
            level = this.level,
            updatedAt = this.updatedAt,
            createdAt = this.createdAt,
            authorUserId = this.authorUserId,
            relatedTo = this.relatedTo,
            showAuthor = this.showAuthor,
            showCategories = this.showCategories,
            showTags = this.showTags,
            showRelatedPost = this.showRelatedPost,
            showPublishDate = this.showPublishDate,
            authorData = AuthorData(null, this.authorUserId.toString(), null, this.profileImage),
            overridePostMaster = this.overridePostMaster,
            id = this.id,
            categories = this.categories as ArrayList<Categories>,
            isFeatured = this.isFeatured,
            publishedImmediate = this.publishedImmediate,
            publishedAt = this.publishedAt,
            tags = this.tags as ArrayList<Tags>,
            attributes = this.attributes as ArrayList<String>,
            attributesData = this.attributesData as ArrayList<AttributesData>
        )
    }

    /**
     * Sends only the client secret header, not the common set from buildHeaders.
     */
    suspend fun getTokens(): MasterTokenResponse? {
        val headers = HashMap<String, String>()
        headers["AmsClientSecret"] = AppConstants.CLIENT_SECRET
        return api.getTokens(headers)
    }


    /**
     * Like getTokens, this sends a single header, here the master token.
     */
    suspend fun getSettings(masterToken: String): SettingsResponse? {
        val headers = HashMap<String, String>()
        headers["AmsMasterToken"] = masterToken
        return api.getSettings(headers)

    }

    /**
     * A post of the cached feed as the posts API returns it.
     */
    fun toPostResponse(post: PostEntity): GetAllPagesResponseList {
        // Every list is copied into a new ArrayList, so callers can change the result without
        // touching the entity. Unlike the private mappers, it also carries authorName,
        // monetization and isBookmarked.
        return GetAllPagesResponseList(
            deletedAt = post.deletedAt,
            appId = post.appId,
            userId = post.userId,
            clientId = post.clientId,
            type = post.type,
            title = post.title,
            slug = post.slug,
            description = post.description,
            content = ArrayList(post.content),
            excerpt = post.excerpt,
            featuredMedia = post.featuredMedia,
            sourceFile = post.sourceFile,
            commentStatus = post.commentStatus,
            parent = post.parent,
            status = post.status,
            level = post.level,
            updatedAt = post.updatedAt,
            createdAt = post.createdAt,
            authorUserId = post.authorUserId,
            relatedTo = post.relatedTo,
            showAuthor = post.showAuthor,
            showCategories = post.showCategories,
            showTags = post.showTags,
            showRelatedPost = post.showRelatedPost,
            showPublishDate = post.showPublishDate,
            authorData = AuthorData(null, post.authorUserId.toString(), post.authorName, post.profileImage),
            overridePostMaster = post.overridePostMaster,
            id = post.id,
            categories = ArrayList(post.categories),
            isFeatured = post.isFeatured,
            publishedImmediate = post.publishedImmediate,
            publishedAt = post.publishedAt,
            tags = ArrayList(post.tags),
            attributes = ArrayList(post.attributes),
            attributesData = ArrayList(post.attributesData),
            monetization = post.monetization,
            isBookmarked = post.isBookmarked
        )
    }

    /**
     * Fixed headers are always present. Authorization and AmsMasterToken are added only when
     * non-empty, so buildHeaders(masterToken = "abc") yields the fixed set plus AmsMasterToken but
     * no Authorization.
     */
    fun buildHeaders(
        authorizationToken: String = "",
        masterToken: String = ""
    ): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        headers["X-App-Ver"] = "1.0.0"
        headers["X-App-Code-Ver"] = "1.4.1"
        headers["UDID"] = AppConstants.UDID_VALUE
        headers["AmsClientID"] = AppConstants.AMS_CLIENT_ID
        // This checks AppConstants.IS_DEMO_MODE, a different flag from AppFlags.demoMode, which
        // isDemoMode reads.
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


    suspend fun addBookmark(
        authorizationToken: String,
        masterToken: String,
        bookmarkApiParam: HashMap<String, ArrayList<String>>
    ): PagesResult<ApiResponse> = apiCall {
        // The network call runs first, so if it throws, the local flag is not set. If the map has
        // no "post_ids" key, the database is left untouched.
        val result = api.addBookmarks(buildHeaders(authorizationToken, masterToken), bookmarkApiParam)
        bookmarkApiParam["post_ids"]?.let {
            database?.postDao()?.updateBookmark(it, 1)
        }
        result
    }

    /**
     * Delegates to removeBookmarks inside apiCall; unlike addBookmark, it does not update the
     * database here.
     */
    suspend fun removeBookmark(
        authorizationToken: String,
        masterToken: String,
        bookmarkApiParam: HashMap<String, ArrayList<String>>
    ): PagesResult<ApiResponse> = apiCall { removeBookmarks(authorizationToken, masterToken, bookmarkApiParam) }

    /**
     * Added ids are set to 1 before removed ids are set to 0, so an id in both lists ends up 0.
     * Nothing happens when database is null.
     */
    suspend fun updateBookmarkInOffline(addedIds: ArrayList<String>, removedIds: ArrayList<String>) {
        database?.postDao()?.updateBookmark(addedIds, 1)
        database?.postDao()?.updateBookmark(removedIds, 0)
    }
}
