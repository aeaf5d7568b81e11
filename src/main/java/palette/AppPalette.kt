package palette

import androidx.compose.ui.graphics.Color
import app.ui.shared.ThemeColors

object AppPalette {
    /** The fill behind a post's image while it loads. */
    val imageBackground: Color
        get() = ThemeColors.pickByTheme(ThemeColors.gray30, ThemeColors.gray235)
}
