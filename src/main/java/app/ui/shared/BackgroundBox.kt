package app.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Draws a filled Spacer with the background color. It takes no size of its own, so the caller's
 * layout decides how big it is. useCornerStyle picks the configured corner style over cornerRadius.
 */
@Composable
fun BackgroundBox(
    useCornerStyle: Boolean,
    cornerRadius: Dp,
    backgroundColor: Color,
) {
    // Either the globally configured corner style or a fixed corner radius
    val shape: Shape = if (useCornerStyle) {
        IconLoader.cornerShape
    } else {
        RoundedCornerShape(cornerRadius)
    }

    // The clip has to come before background. If the order is swapped, the color fills the full
    // rectangle and spills past the rounded corners.
    Spacer(
        modifier = Modifier
            .clip(shape)
            .background(backgroundColor)
    )
}
