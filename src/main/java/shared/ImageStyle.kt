package shared

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import ui.preview.PlaceholderComposables

/**
 * The width over the height of an image ratio setting such as "16:9"; 1 for one it doesn't know.
 */
fun aspectRatioFor(ratio: String?): Float = when (ratio) {
    "3:4" -> 0.75f
    "4:3" -> 1.3333334f
    "16:9" -> 1.7777778f
    "9:16" -> 0.5625f
    else -> 1.0f
}

/**
 * The shape of an image shape setting: an oval of the ratio for "circle", sharp corners for
 * "square" and "sharp_corner", rounded corners otherwise.
 */
fun shapeFor(shapeType: String?, ratio: Float): Shape = when (shapeType) {
    "circle" -> PlaceholderComposables.AspectOvalShape(ratio)
    "square", "sharp_corner" -> RectangleShape
    else -> RoundedCornerShape(10.dp)
}

/** A loaded image keeps its own pixels: no background behind it. */
fun Modifier.loadedImageStyle(): Modifier = this
