package app.pages.detail

import androidx.compose.runtime.MutableState

/**
 * Stores the translated content text in the given state.
 */
class ContentStateSetter(
    private val contentState: MutableState<String>
) : (String) -> Unit {
    /**
     * Overwrites any earlier content, so the last callback wins.
     */
    override fun invoke(it: String) {
        contentState.value = it
    }
}
