package app.welvotix.android.network.response

/**
 * A tag as the tags API lists it; TagspagingSource pages these.
 */
data class Tags(
    val id: String? = null,
    val name: String? = null
)
