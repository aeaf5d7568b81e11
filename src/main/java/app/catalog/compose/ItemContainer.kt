package app.catalog.compose

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier

/**
 * A list row as tall as its content.
 */
fun Modifier.itemContainer(): Modifier = wrapContentHeight()
