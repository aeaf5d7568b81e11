package app.welvotix.android.network.response

/**
 * One page of the post list, with the filterable attributes and the total post count.
 */
data class GetAllPostResponse(
    var listposts: List<GetAllPagesResponseList>? = null,
    var attributes: ArrayList<Attributes> = ArrayList(),
    var postCount: Int? = null
)
