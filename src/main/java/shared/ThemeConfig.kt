package shared

import app.ui.shared.AdsConfigHolder

object ThemeConfig {
    typealias ThemeMode = AdsConfigHolder.ThemeMode
}
