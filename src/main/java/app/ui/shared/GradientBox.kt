/*
 * Fills a Spacer with a gradient brush built from the given colours and stops. The brush is
 * clipped to either the shared corner style or a fixed radius. Like BackgroundBox, it sets no size
 * of its own, so its size comes from the surrounding layout.
 */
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
import brush.GradientBrush

@Composable
fun GradientBox(
    hexColors: List<Color>,
    colorStops: List<Float>,
    useCornerStyle: Boolean,
    cornerRadius: Dp,
) {
    val gradient = GradientBrush(hexColors, colorStops)

    // Either the globally configured corner style or a fixed corner radius
    val shape: Shape = if (useCornerStyle) {
        IconLoader.cornerShape
    } else {
        RoundedCornerShape(cornerRadius)
    }

    Spacer(
        Modifier
            .clip(shape)
            .background(gradient)
    )
}
