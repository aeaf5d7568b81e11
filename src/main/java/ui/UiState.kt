package ui

import app.ui.shared.AdsConfigHolder
import config.AppFlags

object UiState {
    var isRtl: Boolean
        get() = AppFlags.rtlEnabled
        set(value) {
            // Writes both the flag and the ads config so the two stay in step.
            AppFlags.rtlEnabled = value
            AdsConfigHolder.setRtlEnabled(value)
        }
}
