package saveable

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * A remembered value that the registry saves under [key] while it stays in the composition, with the
 * inputs it was made from.
 */
class SaveableHolder<T>(
    private var saver: Saver<T, Any>,
    private var registry: SaveableStateRegistry?,
    private var key: String,
    value: T,
    inputs: Array<Any?>
) : RememberObserver, SaverScope {
    var value = value
        private set
    var inputs = inputs
        private set
    private var entry: SaveableStateRegistry.Entry? = null
    /**
     * The value is read when the registry saves, not when the provider is made, so the latest
     * value is saved. A null value throws "Value should be initialized".
     */
    private val provider = { with(saver) { save(requireNotNull(value) { "Value should be initialized" }) } }

    @Suppress("UNCHECKED_CAST")
    fun update(saver: Saver<*, Any>, registry: SaveableStateRegistry?, key: String, value: Any?, inputs: Array<Any?>) {
        // This must be worked out before the fields are overwritten, because it compares against
        // the old registry and key.
        val moved = this.registry !== registry || this.key != key
        this.saver = saver as Saver<T, Any>
        this.registry = registry
        this.key = key
        this.value = value as T
        this.inputs = inputs
        // A null entry means this holder is not yet remembered, so there is nothing to move. An
        // entry is re-registered only when the registry or key changed.
        if (entry != null && moved) {
            entry?.unregister()
            entry = null
            register()
        }
    }

    private fun register() {
        val registry = registry ?: return
        val saved = provider()
        // Checks that the value can be saved before registering, so a value that cannot be saved
        // fails here with IllegalArgumentException.
        require(saved == null || registry.canBeSaved(saved)) { "$saved cannot be saved with the instance state" }
        entry = registry.registerProvider(key, provider)
    }

    /**
     * With no registry, every value counts as saveable.
     */
    override fun canBeSaved(value: Any) = registry?.canBeSaved(value) ?: true

    override fun onRemembered() = register()

    override fun onForgotten() {
        entry?.unregister()
    }

    override fun onAbandoned() {
        entry?.unregister()
    }
}
