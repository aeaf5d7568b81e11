package app.runtime

import androidx.compose.runtime.ScopeUpdateScope

/**
 * The scope of an ended restart group, which takes the block that recomposes it.
 */
class RestartScope(@JvmField val scope: ScopeUpdateScope)
