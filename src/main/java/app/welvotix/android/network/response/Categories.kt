package app.welvotix.android.network.response

data class Categories(
    val id: String? = null,
    val name: String? = null,
    val parent: String? = null,
    val level: Int? = null,
    val image: FeaturedMedia? = null
)
