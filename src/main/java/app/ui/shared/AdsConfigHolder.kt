package app.ui.shared

import android.content.Context
import model.ColorGroup
import utils.Analytics

/**
 * The look and state that the settings give every screen: theme, direction, title bar.
 */
object AdsConfigHolder {

    enum class ThemeMode { LIGHT, DARK }

    var theme: ThemeMode = ThemeMode.LIGHT

    var isRtlEnabled: Boolean = false
        /**
         * Only setRtlEnabled writes it, so direction changes go through one call.
         */
        private set

    var showTitleBarIcon: Boolean = true
    @JvmField
    var titleBarHeight: Int = 0
    var isDataLoaded: Boolean = false

    var accentGroup: ColorGroup? = null
    var brandGroup: ColorGroup? = null

    @JvmField
    var colorGroup: ColorGroup? = null

    /**
     * Demo mode shows stored content, so screens go on without a network.
     */
    var deviceMode: Boolean = false

    fun setRtlEnabled(enabled: Boolean) {
        isRtlEnabled = enabled
    }

    /**
     * A null context counts as offline, and isOnline is never called with it.
     */
    fun isInternetAvailable(context: Context?): Boolean =
        context != null && Analytics.isOnline(context)
}
