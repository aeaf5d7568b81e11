package app.welvotix.android.network.response

/**
 * access_token defaults to an empty string rather than null, so reading it needs no null check.
 */
data class MasterTokenResponse(
    val access_token: String = ""
)
