package saveable

import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver

object Savers {
    /** Saves values that a Bundle can hold as they are. */
    val autoSaver: Saver<Any?, Any> = autoSaver()
}
