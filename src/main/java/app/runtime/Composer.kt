package app.runtime

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi

/**
 * The composer of the running composition, with the slot-table calls that compiled composable
 * code makes.
 */
@OptIn(InternalComposeApi::class)
class Composer(@JvmField val composer: androidx.compose.runtime.Composer) {

    /**
     * Each start must be paired with endReplaceableGroup at the same nesting, or the slot table
     * goes out of step.
     */
    fun startReplaceableGroup(key: Int) = composer.startReplaceableGroup(key)

    fun endReplaceableGroup() = composer.endReplaceableGroup()

    fun <T> consume(key: CompositionLocal<T>): T = composer.consume(key)

    fun consume(key: CompositionLocalKey): Any? = composer.consume(key.local)

    /** The value in the current slot, or [Companion.Empty] while the slot is still unfilled. */
    fun rememberedValue(): Any? =
        composer.rememberedValue().let { if (it === androidx.compose.runtime.Composer.Empty) Companion.Empty else it }

    fun updateRememberedValue(value: Any?) = composer.updateRememberedValue(value)

    fun getCompoundKeyHash(): Int = composer.compoundKeyHash

    fun recordSideEffect(effect: () -> Unit) = composer.recordSideEffect(effect)

    fun <V, T> apply(value: V, block: T.(V) -> Unit) = composer.apply(value, block)

    object Companion {
        object Empty

        // Exposes Empty to Java as a static field; rememberedValue returns this object for
        // unfilled slots.
        @JvmField
        val EMPTY = Empty
    }
}
