package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Backgrounds of a colour, optionally in a shape.
 */
object c_2 {
    fun c(modifier: Modifier, color: Color): Modifier = modifier.background(color)

    fun b(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    fun a(modifier: Modifier, color: Color, shape: Shape, flags: Int): Modifier = b(modifier, color, shape)
}
