package post.compose

import app.welvotix.android.network.response.GetAllPagesResponseList

/**
 * One row of a post list, as the adapter draws it; the translations are kept on it once made.
 */
data class PostItem(
    val id: String,
    val slug: String,
    val title: String,
    val excerpt: String?,
    val content: String?,
    val imageUrl: String?,
    val categoryName: String?,
    val categoryImageUrl: String?,
    val date: String?,
    val isFeatured: Boolean,
    var bookmarked: Boolean,
    val showBookmark: Boolean,
    val imageRatio: String? = "16:9",
    val imageShapeType: String? = "rounded_corner",
    val cropImage: Boolean = true,
    val showCategory: Boolean = !categoryName.isNullOrEmpty(),
    val showCategoryImage: Boolean = !categoryImageUrl.isNullOrEmpty(),
    val showDate: Boolean = !date.isNullOrEmpty()
) {
    var translatedTitle: String? = null
    var translatedExcerpt: String? = null

    val cardTitleKey: String
        get() = "card_$id"
    val listTitleKey: String
        get() = "list_$id"
    val excerptKey: String
        get() = "excerpt_$id"

    companion object {
        fun from(post: GetAllPagesResponseList, showBookmark: Boolean): PostItem = PostItem(
            id = post.id ?: "",
            slug = post.slug ?: "",
            title = post.title ?: "",
            excerpt = post.excerpt,
            content = post.content.firstNotNullOfOrNull { it.value?.paragraph?.text },
            imageUrl = post.featuredMedia?.sourceFile,
            categoryName = post.categories.firstOrNull()?.name,
            categoryImageUrl = post.categories.firstOrNull()?.image?.sourceFile,
            date = (post.publishedAt ?: post.createdAt)?.take(10),
            isFeatured = post.isFeatured == 1,
            bookmarked = post.isBookmarked == 1,
            showBookmark = showBookmark
        )
    }
}
