package app.welvotix.android.network.response

/**
 * One page of the admin's apps.
 */
data class AdminAppsResponse(
    val data: List<AdminApp> = emptyList(),
    val current_page: Int = 1,
    val last_page: Int = 1
) {
    data class AdminApp(
        val app_name: String? = null,
        val client_id: String? = null,
        val client_secret: String? = null
    )
}
