package config

import app.ui.shared.AdsConfigHolder

object AppFlags {

    var themeMode: AdsConfigHolder.ThemeMode
        get() = AdsConfigHolder.theme
        set(value) {
            AdsConfigHolder.theme = value
        }

    @JvmField
    var rtlEnabled: Boolean = false

    val isRtl: Boolean
        get() = rtlEnabled

    var demoMode: Boolean
        get() = AdsConfigHolder.deviceMode
        set(value) {
            AdsConfigHolder.deviceMode = value
        }

    var skipNetworkCheck: Boolean = false

    @JvmField
    var titleBarHeight: Int = 0
}
