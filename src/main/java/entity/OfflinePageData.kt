package entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.welvotix.android.network.response.AttributesData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.Content
import app.welvotix.android.network.response.FeaturedMedia
import app.welvotix.android.network.response.Tags

/**
 * The offline copy of a page, which wins over the stored page when both exist.
 */
@Entity(tableName = "offline_pages")
@TypeConverters(Converters::class)
data class OfflinePageData(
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
    val createdAt: String,
    val authorUserId: Long,
    val profileImage: String,
    val content: List<Content>,
    val overridePostMaster: Int,
    val showCategories: Int,
    val showTags: Int,
    val showAuthor: Int,
    val showPublishDate: Int,
    val showRelatedPost: Int,
    val relatedTo: String,
    val deletedAt: String,
    val featuredMedia: FeaturedMedia,
    val commentStatus: String,
    val parent: String,
    val categories: List<Categories>,
    val isFeatured: Int?,
    val publishedImmediate: Int?,
    val publishedAt: String,
    val tags: List<Tags>,
    val attributes: List<String>,
    val attributesData: List<AttributesData>
)
