package runtime

import androidx.compose.runtime.Composer

/**
 * The composer of the running composition, read slot by slot.
 */
class SlotComposer(@JvmField val composer: Composer) {
    fun startGroup(key: Int) = composer.startReplaceableGroup(key)

    fun endGroup() = composer.endReplaceableGroup()

    fun nextSlot(): Any? = composer.rememberedValue()

    fun updateSlot(value: Any?) = composer.updateRememberedValue(value)

    fun changed(value: Any?): Boolean = composer.changed(value)

    object Slots {
        /** What an unfilled slot holds. */
        val empty: Any
            get() = Composer.Empty
    }
}
