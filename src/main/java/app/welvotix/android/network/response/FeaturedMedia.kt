package app.welvotix.android.network.response

/**
 * The post's featured image; sourceFile stays null when none is given.
 */
data class FeaturedMedia(
    val sourceFile: String? = null
)
