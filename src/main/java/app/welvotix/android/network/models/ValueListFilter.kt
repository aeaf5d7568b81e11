package app.welvotix.android.network.models

/**
 * The attribute filter of a post list; isFormTags and isFormCategory tell that it was opened from a
 * tag or a category list.
 */
data class ValueListFilter(
    var attributeList: ArrayList<AttributeValues>? = null,
    var isFormTags: Boolean = false,
    var isFormCategory: Boolean = false
) {
    /**
     * copy() alone would share the lists; this copies both levels, so editing selections in the
     * copy leaves the original unchanged.
     */
    fun deepCopy() = copy(attributeList = attributeList?.mapTo(ArrayList()) {
        it.copy(
            selectedAttributeList = it.selectedAttributeList.mapTo(ArrayList()) { value -> value.copy() },
            attributeList = it.attributeList.mapTo(ArrayList()) { value -> value.copy() }
        )
    })
}
