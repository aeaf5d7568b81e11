/*
 * Fetches a page of posts through the repository's API when online and, when caching is on, writes
 * the posts and attributes into the local database. When the session store reports a network
 * error, it builds an equivalent result from that database instead. The online path maps each
 * response post to a PostEntity, turning null text fields into empty strings and null numbers into
 * zero. The offline path turns queryParams into a parameterised SQL query over the posts table,
 * converts the rows back with repository.toPostResponse, and attaches the stored attributes and
 * the post count.
 */
package app.posts.query

import androidx.sqlite.db.SimpleSQLiteQuery
import app.welvotix.android.network.response.Attributes
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.GetAllPostResponse
import app.welvotix.android.network.response.Values
import entity.AttributeEntity
import entity.PostEntity
import listener.PostsListener
import logging.Logger
import java.util.regex.Pattern

/**
 * The listener is used only on the offline path, where a non-null value replaces the filtered page
 * with every stored post in reverse order, unless a search matched rows.
 */
class AllPostsQueryCoroutine(
    private val repository: SplashRepository,
    private val path: String,
    private val masterToken: String,
    private val endPoint: String,
    private val queryParams: Map<String, String>,
    private val listener: PostsListener?
) {

    suspend operator fun invoke(): GetAllPostResponse {

        val headerOptions = repository.buildHeaders(path)
        // This is set after buildHeaders, so the master token replaces any value the built headers
        // already held under this key.
        headerOptions["AmsMasterToken"] = masterToken

        // With no session store the network is assumed; otherwise the API is called unless the
        // store reports a network error.
        val isInternetAvailable =
            repository.sessionStore?.isNetWorkError() != true

        if (isInternetAvailable) {

            val response = repository.api.getAllPosts(
                endPoint,
                headerOptions,
                queryParams
            )

            // With caching off, the raw API response is returned and nothing is written locally.
            if (!repository.isCacheEnabled) {
                return response
            }

            // Store the fetched posts and attributes in the local database
            val postEntities = ArrayList<PostEntity>()
            // A null listposts leaves postEntities empty, but attributes are still collected and
            // stored below.
            val listposts = response.listposts
            if (listposts != null) {
                for (item in listposts) {
                    postEntities.add(
                        PostEntity(
                            item.id ?: "",
                            item.title ?: "",
                            item.status ?: "",
                            item.level ?: 0,
                            item.appId ?: 0,
                            item.userId ?: 0,
                            item.clientId ?: 0,
                            item.type ?: "",
                            item.slug ?: "",
                            item.description ?: "",
                            item.sourceFile ?: "",
                            item.excerpt ?: "",
                            item.updatedAt ?: "",
                            item.createdAt ?: "",
                            item.authorUserId ?: 0L,
                            item.authorData?.name ?: "",
                            item.authorData?.profileImage ?: "",
                            item.content,
                            item.overridePostMaster ?: 0,
                            item.showCategories ?: 0,
                            item.showTags ?: 0,
                            item.showAuthor ?: 0,
                            item.showPublishDate ?: 0,
                            item.showRelatedPost ?: 0,
                            item.relatedTo ?: "",
                            item.deletedAt,
                            item.featuredMedia,
                            item.commentStatus,
                            item.parent,
                            item.monetization,
                            item.categories,
                            item.isFeatured,
                            item.publishedImmediate,
                            item.publishedAt,
                            item.tags,
                            item.attributes,
                            item.attributesData ?: ArrayList(),
                            item.isBookmarked ?: 0
                        )
                    )
                }
            }

            val attributeEntities = ArrayList<AttributeEntity>()
            // response.attributes is iterated without a null check, so the API response must
            // always carry a non-null list.
            for (attribute in response.attributes) {
                attributeEntities.add(
                    AttributeEntity(
                        attribute.id ?: "",
                        attribute.label,
                        attribute.icon_name,
                        attribute.values
                    )
                )
            }

            // For bookmark endpoints the entities are built but never written, so bookmark results
            // do not overwrite the cached feed.
            if (endPoint.contains("bookmarks")) {
                return response
            }

            // If database is null, both inserts are skipped and the network response is still
            // returned.
            repository.database?.postDao()?.insertPost(postEntities)
            repository.database?.postDao()?.insertAttributes(attributeEntities)
            return response
        }

        // Offline: build the query against the local posts table
        val limit = queryParams["limit"]?.toInt() ?: 20
        val skip = queryParams["skip"]?.toInt() ?: 0
        val search = queryParams["search"] ?: ""
        val sort = queryParams["sorting"] ?: "desc"
        // Any sorting value other than asc or featured, including a missing one, falls back to
        // newest first.
        val orderClause = when (sort) {
            "asc" -> "created_at ASC "; "featured" -> "is_featured DESC "; else -> "created_at DESC "
        }
        val selectQuery =
            " SELECT * FROM posts "
        var whereClause = ""
        val bindArgs = mutableListOf<Any>()
        // Matches keys such as filter[category]; the lazy group stops at the first closing bracket
        // and captures the name inside.
        val filterPattern = Pattern.compile("filter\\[(.+?)\\]")
        var categoryIds = listOf<String>()
        var tagIds = listOf<String>()
        val genericConditions = mutableListOf<String>()
        val genericArgs = mutableListOf<Any>()
        queryParams.forEach { (key, value) ->
            val matcher = filterPattern.matcher(key)
            if (matcher.find()) {
                val filterName = matcher.group(1)
                // A value of "3, 7" becomes the ids ["3", "7"]; keys without the filter pattern,
                // such as limit, are ignored here.
                val ids = value.split(",").map { id -> id.trim() }
                when (filterName) {
                    "category" -> {
                        categoryIds = ids
                    }

                    "post_tag" -> {
                        tagIds = ids
                    }

                    else -> {
                        if (ids.isNotEmpty()) {
                            // For example, filter[color]=red,blue adds "(attributes LIKE ? OR
                            // attributes LIKE ?)" with args %red% and %blue%.
                            val filterCondition =
                                ids.joinToString(" OR ") { "attributes LIKE ?" }
                            genericConditions.add("($filterCondition)")
                            ids.forEach { id -> genericArgs.add("%$id%") }
                        }
                    }
                }
            }
        }
        val categoryCondition = if (categoryIds.isNotEmpty()) {
            "(${categoryIds.joinToString(" OR ") { "category LIKE ?" }})"
        } else null
        val tagCondition = if (tagIds.isNotEmpty()) {
            "(${tagIds.joinToString(" OR ") { "post_tag LIKE ?" }})"
        } else null
        // Separate generic filters must all match, so their groups are joined with AND, while ids
        // inside one group are ORed.
        val genericCondition = if (genericConditions.isNotEmpty()) {
            "(${genericConditions.joinToString(" AND ")})"
        } else null
        val conditions = mutableListOf<String>()
        // Placeholders and bind arguments are appended together in the order category, tag,
        // generic, search, so each ? lines up with its value; reordering either side would bind
        // values to the wrong columns.
        if (!categoryCondition.isNullOrEmpty()) {
            conditions.add(categoryCondition)
            categoryIds.forEach { bindArgs.add("%$it%") }
        }
        if (!tagCondition.isNullOrEmpty()) {
            conditions.add(tagCondition)
            tagIds.forEach { bindArgs.add("%$it%") }
        }
        if (!genericCondition.isNullOrEmpty()) {
            conditions.add(genericCondition)
            bindArgs.addAll(genericArgs)
        }
        if (search.isNotEmpty()) {
            val searchCondition =
                "(title LIKE ? OR description LIKE ? OR slug LIKE ? OR content LIKE ? )"
            conditions.add(searchCondition)
            // All four search columns share one placeholder value, so the same pattern is bound
            // four times.
            repeat(4) { bindArgs.add("%$search%") }
        }
        // For example, category 3 with search "kt" gives "(category LIKE ?) AND (title LIKE ? OR
        // description LIKE ? OR slug LIKE ? OR content LIKE ? )" bound to %3% then %kt% four
        // times.
        whereClause = conditions.joinToString(" AND ")

        // Only filter ids and the search text are bound; limit and skip are integers placed
        // directly into the SQL.
        val query = if (whereClause.isNotEmpty()) {
            "$selectQuery WHERE ($whereClause)  ORDER BY $orderClause LIMIT $limit OFFSET $skip ".trimIndent()
        } else {
            "$selectQuery ORDER BY $orderClause LIMIT $limit OFFSET $skip ".trimIndent()
        }
        // With no database, posts, attributes and count are all null, so the response keeps its
        // defaults apart from a null postCount.
        val posts =
            repository.database?.postDao()?.getPostFeedDetailResponse(SimpleSQLiteQuery(query, bindArgs.toTypedArray()))
        val attributeEntities = repository.database?.postDao()?.getAllAttributes()
        val postCount = repository.database?.postDao()?.getPostCount()

        val postList = ArrayList<GetAllPagesResponseList>()
        val response = GetAllPostResponse()
        if (posts != null) {
            Logger.log("size of new Post list is --------" + posts.size)
            // Matching rows are filtered again in memory, case-insensitively, on title,
            // description, slug and the text of code, title, heading and paragraph content items.
            // A row that matched the SQL LIKE only through other content is dropped here.
            if (search.isNotEmpty() && posts.size > 0) {
                val matchingPosts = posts.filter { post ->
                    post.title.contains(search, true) ||
                        post.description.contains(search, true) ||
                        post.slug.contains(search, true) ||
                        post.content.any { item ->
                            when (item.itemType) {
                                "code" -> item.value?.code?.text?.contains(search, true) == true
                                "title" -> item.value?.title?.text?.contains(search, true) == true
                                "heading" -> item.value?.heading?.text?.contains(search, true) == true
                                "paragraph" -> item.value?.paragraph?.text?.contains(search, true) == true
                                else -> false
                            }
                        }
                }
                for (post in matchingPosts) {
                    postList.add(repository.toPostResponse(post))
                }
            } else if (listener != null) {
                val allPosts = repository.database?.postDao()?.getAllPosts()
                if (allPosts != null) {
                    for (post in allPosts) {
                        postList.add(repository.toPostResponse(post))
                    }
                    postList.reverse()
                }
            } else {
                // Without a listener, the SQL page is returned in its query order.
                for (post in posts) {
                    postList.add(repository.toPostResponse(post))
                }
            }
            // listposts is set only when the posts query returned a list, even an empty one.
            response.listposts = postList
        }

        if (attributeEntities != null) {
            val attributes = ArrayList<Attributes>()
            for (attribute in attributeEntities) {
                attributes.add(
                    Attributes(
                        attribute.id,
                        attribute.label,
                        attribute.iconName,
                        attribute.values as ArrayList<Values>
                    )
                )
            }
            response.attributes = attributes
        }
        // postCount comes from a separate DAO call rather than postList.size, so it can differ
        // from the number of posts returned.
        response.postCount = postCount

        return response
    }
}
