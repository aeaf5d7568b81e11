package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import entity.AttributeEntity
import entity.OfflinePageData
import entity.PageData
import entity.PostEntity

@Dao
interface BookmarkDao {

    /**
     * A row with the same primary key is deleted and inserted again whole, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPost(posts: List<PostEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttributes(attributes: List<AttributeEntity>)

    /**
     * The caller's query must return columns that map onto PostEntity.
     */
    @RawQuery(observedEntities = [PostEntity::class])
    suspend fun getPostFeedDetailResponse(query: SupportSQLiteQuery): List<PostEntity>

    @Query("SELECT * FROM posts")
    suspend fun getAllPosts(): List<PostEntity>

    @Query("SELECT COUNT(*) FROM posts")
    suspend fun getPostCount(): Int

    @Query("SELECT * FROM attributes")
    suspend fun getAllAttributes(): List<AttributeEntity>

    /**
     * Each id is bound as its own parameter, so the list is capped by SQLite's limit on bound
     * parameters.
     */
    @Query("UPDATE posts SET is_bookmarked = :isBookmarked WHERE id IN (:postIds)")
    suspend fun updateBookmark(postIds: List<String>, isBookmarked: Int)

    /**
     * An empty list when no page has the slug.
     */
    @Query("SELECT * FROM pages WHERE slug = :slug")
    suspend fun getPagesBySlug(slug: String): List<PageData>

    @Query("SELECT * FROM offline_pages WHERE slug = :slug")
    suspend fun getPagesOffline(slug: String): List<OfflinePageData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdatePage(page: PageData)
}
