package saveable

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver

/** Hands the holder the values of the latest composition once it is applied. */
class HolderUpdateEffect(
    private val holder: SaveableHolder<*>,
    private val saver: Saver<*, Any>,
    private val registry: SaveableStateRegistry?,
    private val key: String,
    private val value: Any?,
    private val inputs: Array<Any?>
) : () -> Unit {
    override fun invoke() = holder.update(saver, registry, key, value, inputs)
}
