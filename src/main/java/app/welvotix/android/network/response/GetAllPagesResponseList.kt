package app.welvotix.android.network.response

/**
 * A page or post of the content API.
 */
data class GetAllPagesResponseList(
    val deletedAt: String? = null,
    val appId: Int? = null,
    val userId: Int? = null,
    val clientId: Int? = null,
    val type: String? = null,
    val title: String? = null,
    val slug: String? = null,
    val description: String? = null,
    val content: ArrayList<Content> = ArrayList(),
    val excerpt: String? = null,
    val featuredMedia: FeaturedMedia? = null,
    val sourceFile: String? = null,
    val commentStatus: String? = null,
    val parent: String? = null,
    val status: String? = null,
    val level: Int? = null,
    val updatedAt: String? = null,
    val createdAt: String? = null,
    val authorUserId: Long? = null,
    val relatedTo: String? = null,
    val showAuthor: Int? = null,
    val showCategories: Int? = null,
    val showTags: Int? = null,
    val showRelatedPost: Int? = null,
    val showPublishDate: Int? = null,
    val authorData: AuthorData? = null,
    val overridePostMaster: Int? = null,
    val id: String? = null,
    val categories: ArrayList<Categories> = ArrayList(),
    val isFeatured: Int? = null,
    val publishedImmediate: Int? = null,
    val publishedAt: String? = null,
    val tags: ArrayList<Tags> = ArrayList(),
    val attributes: ArrayList<String> = ArrayList(),
    val attributesData: ArrayList<AttributesData>? = null,
    val monetization: ArrayList<Any>? = null,
    val isBookmarked: Int? = null
)
