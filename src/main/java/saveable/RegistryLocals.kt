package saveable

import androidx.compose.runtime.saveable.LocalSaveableStateRegistry

object RegistryLocals {
    /** The registry that saves the composition's state with the host's instance state. */
    val localSaveableStateRegistry = LocalSaveableStateRegistry
}
