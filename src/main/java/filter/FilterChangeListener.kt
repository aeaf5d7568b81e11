package filter

/**
 * What the filter view reports: the attributes with their values as chosen, or a reset.
 */
interface FilterChangeListener {
    /**
     * The parents are attributes, and their children hold each value's selected flag.
     */
    fun onAttributesSelected(parents: List<FilterItem>)
    fun resetFilter()
}
