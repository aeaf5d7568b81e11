package interaction

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps a state true while the source has a press that is neither released nor cancelled.
 */
class SourceWatcher(
    private val source: InteractionSource,
    private val state: MutableState<Boolean>,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A list rather than a counter, so a release or cancel clears only its own press. One for
        // an unknown press changes nothing.
        val presses = ArrayList<PressInteraction.Press>()
        source.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> presses.add(interaction)
                is PressInteraction.Release -> presses.remove(interaction.press)
                is PressInteraction.Cancel -> presses.remove(interaction.press)
            }
            // Set after every interaction. With two presses down, releasing one keeps the state
            // true.
            state.value = presses.isNotEmpty()
        }
    }
}
