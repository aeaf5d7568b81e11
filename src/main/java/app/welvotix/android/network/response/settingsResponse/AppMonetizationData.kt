package app.welvotix.android.network.response.settingsResponse

/**
 * One ad of the app's monetization settings.
 */
data class AppMonetizationData(
    val adStatus: String? = null,
    val type: String? = null,
    val androidAdUnitId: String? = null,
    val priority: Int? = null
)
