/*
 * Callback that stores each string it receives into the wrapped Compose state.
 */
package app.catalog.ui

import androidx.compose.runtime.MutableState

class TextStateSetter(
    private val state: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        state.value = value
    }
}
