package app.welvotix.android.network.models

import app.welvotix.android.network.response.Values

/**
 * One filter attribute with its values and the values chosen of them.
 */
data class AttributeValues(
    var aId: String? = null,
    var aLabel: String? = null,
    var selectedAttributeList: ArrayList<Values> = ArrayList(),
    var attributeList: ArrayList<Values> = ArrayList()
)
