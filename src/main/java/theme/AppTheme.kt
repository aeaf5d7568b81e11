package theme

import app.ui.shared.AdsConfigHolder

object AppTheme {
    /**
     * Alias only: AppTheme.Mode and AdsConfigHolder.ThemeMode are the same type.
     */
    typealias Mode = AdsConfigHolder.ThemeMode
}
