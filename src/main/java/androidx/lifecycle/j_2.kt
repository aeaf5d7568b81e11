@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package androidx.lifecycle

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The start of a lifecycle scope: it observes its lifecycle, or is cancelled when the lifecycle
 * is already destroyed.
 */
class j_2(private val scope: LifecycleCoroutineScopeImpl, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The registration runs inside the launched coroutine, on its dispatcher, not on the
        // caller's thread.
        scope.register()
    }
}
