/*
 * Wraps the appearance view's AppearanceScreen as a plain composable function value. The caller
 * binds the state, theme list, subtitles and theme-change callback once, and can then hold or
 * invoke the screen like a lambda.
 */
package app.appearance

import app.ui.shared.AdsConfigHolder.ThemeMode
import com.appmysite.baselibrary.appearance.AMSAppearanceView

/**
 * Composable wrapper for the Appearance screen.
 */
class AppearanceComposable(
    private val view: AMSAppearanceView,
    private val state: AppearanceState,
    private val themes: List<ThemeMode>,
    private val subtitles: List<String>,
    private val onThemeChange: (ThemeMode) -> Unit
) : @androidx.compose.runtime.Composable () -> Unit {

    @androidx.compose.runtime.Composable
    override fun invoke() {
        view.AppearanceScreen(
            state = state,
            themes = themes,
            subtitles = subtitles,
            onThemeChange = onThemeChange
        )
    }
}
