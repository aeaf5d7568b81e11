package app.runtime

import androidx.compose.runtime.Composer

/**
 * The composer of a restartable group.
 */
class ComposerImpl(@JvmField val composer: Composer) {
    fun changed(value: Boolean): Boolean = composer.changed(value)

    /**
     * Null when the group needs no restart, so no block is registered.
     */
    fun endRestartGroup(): RestartScope? = composer.endRestartGroup()?.let { RestartScope(it) }
}
