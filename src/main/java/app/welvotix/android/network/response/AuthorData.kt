package app.welvotix.android.network.response

data class AuthorData(
    val id: String? = null,
    val userId: String? = null,
    val name: String? = null,
    val profileImage: String? = null
)
