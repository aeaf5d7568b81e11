package c0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The row scope of Compose's Row, for the modifiers of a row's children built outside its content.
 */
object g1_2 {
    @JvmField
    val a = RowPlacement(
        Class.forName("androidx.compose.foundation.layout.RowScopeInstance").getField("INSTANCE").get(null) as RowScope
    )

    class RowPlacement(scope: RowScope) : RowScope by scope {
        /** Centred across the row. */
        fun b(modifier: Modifier): Modifier = modifier.align(Alignment.CenterVertically)
    }
}
