package filter

/**
 * An attribute of the filter screen with its values as children, or one of those values.
 */
class FilterItem {
    /**
     * All fields are mutable and start out unset and unselected.
     */
    var id: String? = null
    var label: String? = null
    var selected: Boolean = false
    var children: List<FilterItem>? = null
}
