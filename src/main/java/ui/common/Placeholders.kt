package ui.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import logging.Logger

/** A skeleton block pulses between full and faded while the content loads. */
fun Modifier.placeholderEffect(): Modifier = composed {
    val pulse = rememberInfiniteTransition(label = "placeholder")
    val alpha = pulse.animateFloat(
        initialValue = 1f,
        targetValue = 0.4f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "placeholderAlpha"
    )
    alpha(alpha.value)
}

fun logDebug(tag: String, message: String) {
    Logger.log(tag, message)
}

object FlowLayout {
    /** Lays its children out in rows, starting a new row when one is full. */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRow(
        modifier: Modifier,
        alignment: Alignment.Horizontal,
        horizontalSpacing: Dp,
        verticalSpacing: Dp,
        content: @Composable RowScope.() -> Unit
    ) {
        androidx.compose.foundation.layout.FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(horizontalSpacing, alignment),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            content = content
        )
    }
}
