package app.ui.shared

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ComposeHelper {
    fun <T> stateOf(value: T): MutableState<T> = mutableStateOf(value)
}
