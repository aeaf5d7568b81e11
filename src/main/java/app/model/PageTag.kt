package app.model

/**
 * A tag shown under a page; url is the page it opens.
 */
data class PageTag(
    val name: String? = null,
    val url: String? = null
)
