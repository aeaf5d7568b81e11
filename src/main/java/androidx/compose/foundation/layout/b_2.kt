package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier

/**
 * A size of the given width over height ratio.
 */
object b_2 {
    fun a(modifier: Modifier, ratio: Float): Modifier = modifier.aspectRatio(ratio)
}
