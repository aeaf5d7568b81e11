package translate

import ui.UiState

object TranslateSettings {
    /**
     * Delegates to UiState.isRtl, so writes go through its setter.
     */
    var isRtl: Boolean by UiState::isRtl
}
