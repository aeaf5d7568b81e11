package app.welvotix.android.network.response.settingsResponse

/**
 * An entry of the bottom or side menu: its title, the screen it opens (item_type, such as
 * "categories", "tags", "pages" or "web_view") and, for a web view, the page's address (for a
 * "share" item, the text it shares).
 */
data class BottomMenuItem(
    val item_position: Int? = null,
    val item_name: String? = null,
    val item_type: String? = null,
    val item_link: String? = null
)
