package app.pages.detail

/**
 * One row of a category, tag or page list: its id and name (or title), the parent it hangs under,
 * its image and the items under it.
 */
class TagItem {
    var id: String? = null
    var name: String? = null
    var title: String? = null
    var displayName: String? = null
    var parent: String? = null
    var image: String? = null
    var items: List<TagItem>? = null

    /**
     * An alias of items: reading or writing children reads or writes the same field.
     */
    var children: List<TagItem>?
        get() = items
        set(value) {
            items = value
        }
}
