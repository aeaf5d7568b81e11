package listeners

import app.welvotix.android.network.models.AttributeValues
import app.welvotix.android.network.models.ValueListFilter

/**
 * The list that opened the filter screen: it hands over its filter and takes the chosen values.
 */
interface FilterParentListener {
    fun getWorkingFilter(): ValueListFilter
    fun getSavedFilter(): ValueListFilter
    /**
     * The list may be null, so implementers must accept null as well as an empty list.
     */
    fun onAttributesUpdated(list: ArrayList<AttributeValues>?)
}
