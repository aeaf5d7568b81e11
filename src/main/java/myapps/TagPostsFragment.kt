package myapps

/**
 * The posts of the tags in "tagId", under the heading "postTitle".
 */
class TagPostsFragment : PostListFragment() {

    override val fixedFilter: Map<String, String>
        get() = arguments?.getStringArrayList("tagId")?.let { mapOf("filter[post_tag]" to it.joinToString(",")) }
            ?: emptyMap()
}
