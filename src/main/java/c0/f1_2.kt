package c0

import androidx.compose.ui.Modifier

/**
 * A row child's share of the width that the row's other children leave.
 */
object f1_2 {
    fun a(modifier: Modifier, weight: Float): Modifier = with(g1_2.a) { modifier.weight(weight) }
}
