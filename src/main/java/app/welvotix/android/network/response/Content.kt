package app.welvotix.android.network.response

/**
 * One block of a post's or page's content; itemType names which part of value it fills.
 */
data class Content(
    val position: Int? = null,
    val itemType: String? = null,
    val value: ContentValue? = null
) {
    /** The text of the part that itemType names. */
    val text: String?
        get() = when (itemType) {
            "title" -> value?.title?.text
            "heading" -> value?.heading?.text
            "paragraph" -> value?.paragraph?.text
            "code" -> value?.code?.text
            else -> null
        }
}

/**
 * One block fills just one of these parts. Content.text reads only the part its itemType names and
 * ignores the others.
 */
data class ContentValue(
    val code: ContentText? = null,
    val title: ContentText? = null,
    val heading: ContentText? = null,
    val paragraph: ContentText? = null
)

/**
 * Wraps a single text, so every content part keeps the same shape.
 */
data class ContentText(
    val text: String? = null
)
