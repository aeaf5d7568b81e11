package runtime

import androidx.compose.runtime.mutableStateOf

object StateFactory {
    @JvmStatic
    fun create(value: Boolean): StateHolder = mutableStateOf(value)
}
