package app.pages.detail

/**
 * One row of a list of pages, categories or tags; children are the rows one level below it.
 */
class TagItem {
    var id: String? = null
    var title: String? = null
    var name: String? = null
    var displayName: String? = null
    var parent: String? = null
    var image: String? = null
    var items: List<TagItem>? = null
    var children: List<TagItem>? = null
}
