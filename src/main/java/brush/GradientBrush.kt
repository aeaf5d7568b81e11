package brush

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A left-to-right gradient through the colours, each at its stop (0 to 1).
 */
fun GradientBrush(colors: List<Color>, stops: List<Float>): Brush =
    Brush.horizontalGradient(*stops.zip(colors).toTypedArray())
