package app.ui.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

object ComposeHelper {

    /**
     * Lays the children out in rows, starting a new row when the next child does not fit.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowLayout(
        modifier: Modifier,
        alignment: Alignment.Horizontal,
        horizontalSpacing: Dp,
        verticalSpacing: Dp,
        content: @Composable () -> Unit
    ) {
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing, alignment),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing)
        ) {
            content()
        }
    }

    /**
     * Makes a fresh state on each call; a composable keeps one across recompositions only through
     * remember.
     */
    fun <T> stateOf(value: T): MutableState<T> = mutableStateOf(value)
}
