package app.welvotix.android.network.response

/**
 * An absent token_type reads as "Bearer" through the default.
 */
data class AdminLoginResponse(
    val access_token: String = "",
    val token_type: String = "Bearer"
)
