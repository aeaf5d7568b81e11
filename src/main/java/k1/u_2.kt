package k1

import androidx.compose.ui.graphics.Color

object u_2 {
    val g: Color = Color.Transparent
}
