package app.pages.detail

import androidx.compose.runtime.MutableState

/**
 * Stores the translated title in the given state.
 */
class TitleStateSetter(
    private val titleState: MutableState<String>
) : (String) -> Unit {
    /**
     * Overwrites any earlier title, so the last callback wins.
     */
    override fun invoke(it: String) {
        titleState.value = it
    }
}
