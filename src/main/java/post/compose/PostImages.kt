package post.compose

import app.ui.shared.ThemeColors

/** The drawable shown while a post's image loads or when it fails. */
fun ThemeColors.placeholderImage(): Int = getPlaceholderIcon()
