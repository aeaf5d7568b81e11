package ui.preview

import app.ui.shared.ThemeColors

val ThemeColors.GRAY_65 get() = gray65
val ThemeColors.GRAY_235 get() = gray235
val ThemeColors.GRAY_30 get() = gray30
val ThemeColors.GRAY_82 get() = gray82
val ThemeColors.BLACK get() = black
val ThemeColors.WHITE get() = white
