package builders

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CoroutineBuilders {
    /**
     * Launches [block] in [scope]. Bit 2 of [defaults] means no start mode was given, so the
     * default one is used.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: Int,
        block: suspend (CoroutineScope) -> Unit,
        defaults: Int
    ): Job = scope.launch(
        context,
        if (defaults and 2 != 0) CoroutineStart.DEFAULT else CoroutineStart.entries[start],
        block
    )
}
