package app.welvotix.android.network.response

/**
 * values starts as an empty list rather than null.
 */
data class Attributes(
    val id: String? = null,
    val label: String? = null,
    val icon_name: String? = null,
    val values: ArrayList<Values> = ArrayList()
)
