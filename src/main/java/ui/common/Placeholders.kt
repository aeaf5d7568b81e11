package ui.common

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import logging.Logger

/** A skeleton block pulses between full and faded while the content loads. */
fun Modifier.placeholderEffect(): Modifier = composed {
    val pulse = rememberInfiniteTransition(label = "placeholder")
    // Goes from 1 to 0.4 over 800 ms, then back, for as long as it stays composed.
    val alpha = pulse.animateFloat(
        initialValue = 1f,
        targetValue = 0.4f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label = "placeholderAlpha"
    )
    // Reading alpha.value here recomposes on every animation frame.
    alpha(alpha.value)
}

fun logDebug(tag: String, message: String) {
    Logger.log(tag, message)
}
