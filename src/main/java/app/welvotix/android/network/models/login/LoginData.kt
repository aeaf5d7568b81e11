package app.welvotix.android.network.models.login

/**
 * Both fields nullable; authHeader joins them with a space.
 */
data class LoginData(
    val token_type: String? = null,
    val access_token: String? = null
)
