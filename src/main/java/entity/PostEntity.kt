package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.welvotix.android.network.response.AttributesData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.Content
import app.welvotix.android.network.response.FeaturedMedia
import app.welvotix.android.network.response.Tags

/**
 * A post of the cached feed; the offline list, search and filters query this table.
 */
@Entity(tableName = "posts")
@TypeConverters(Converters::class)
data class PostEntity(
    @PrimaryKey val id: String,
    val title: String,
    val status: String,
    val level: Int,
    val appId: Int,
    val userId: Int,
    val clientId: Int,
    val type: String,
    val slug: String,
    val description: String,
    val sourceFile: String,
    val excerpt: String,
    val updatedAt: String,
    @ColumnInfo(name = "created_at") val createdAt: String,
    val authorUserId: Long,
    val authorName: String,
    val profileImage: String,
    val content: List<Content>,
    val overridePostMaster: Int,
    val showCategories: Int,
    val showTags: Int,
    val showAuthor: Int,
    val showPublishDate: Int,
    val showRelatedPost: Int,
    val relatedTo: String,
    val deletedAt: String?,
    val featuredMedia: FeaturedMedia?,
    val commentStatus: String?,
    val parent: String?,
    val monetization: ArrayList<Any>?,
    @ColumnInfo(name = "category") val categories: List<Categories>,
    @ColumnInfo(name = "is_featured") val isFeatured: Int?,
    val publishedImmediate: Int?,
    val publishedAt: String?,
    @ColumnInfo(name = "post_tag") val tags: List<Tags>,
    val attributes: List<String>,
    val attributesData: List<AttributesData>,
    @ColumnInfo(name = "is_bookmarked", defaultValue = "0") val isBookmarked: Int
)
