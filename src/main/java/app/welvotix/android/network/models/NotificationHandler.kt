package app.welvotix.android.network.models

/**
 * The item that a push notification opens.
 */
class NotificationHandler {
    /**
     * Fields default to empty strings when not set.
     */
    var item_title: String = ""
    var item_id: String = ""
    var slug: String = ""
    var item_type: String = ""
    var web_view_url: String = ""
    var post_type: String = ""
    var rest_base: String = ""
}
