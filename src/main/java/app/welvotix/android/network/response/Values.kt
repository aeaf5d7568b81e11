package app.welvotix.android.network.response

/**
 * Unlike Tags, both fields are var and can change after creation.
 */
data class Values(
    var id: String? = null,
    var name: String? = null
)
