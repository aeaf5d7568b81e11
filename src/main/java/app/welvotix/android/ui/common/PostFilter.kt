package app.welvotix.android.ui.common

/**
 * The filters of a post list as the posts API takes them, e.g. "filter[category]" to "3,7".
 */
class PostFilter(val queryParams: Map<String, String> = emptyMap())
