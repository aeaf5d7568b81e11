package app.welvotix.android.network.response.settingsResponse

data class BottomMenuItem(
    val item_position: Int? = null
)
