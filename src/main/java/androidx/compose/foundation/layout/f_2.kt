package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Sizes: the full width, the content's size, a fixed width or size, the content's height.
 */
object f_2 {
    fun f(modifier: Modifier): Modifier = modifier.fillMaxWidth()

    fun r(): Modifier = Modifier.wrapContentSize()

    fun o(modifier: Modifier, width: Dp): Modifier = modifier.width(width)

    fun l(modifier: Modifier, size: Dp): Modifier = modifier.size(size)

    fun c(modifier: Modifier): Modifier = modifier.wrapContentHeight()
}
