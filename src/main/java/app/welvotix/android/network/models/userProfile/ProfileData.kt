package app.welvotix.android.network.models.userProfile

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent keys stay null when parsed.
 */
data class ProfileData(
    val message: String? = null,
    val user: ProfileUser? = null
)

/**
 * The user's profile; the names carry the keys that the profile update sends.
 */
data class ProfileUser(
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    val email_address: String? = null
)
