package app.welvotix.android.network.response

/**
 * Both fields are optional and each stays null when not given.
 */
data class InitApiResponse(
    val _id: String? = null,
    val init_updated_at: String? = null
)
