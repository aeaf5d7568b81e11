package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherRegistry {
    val standard: CoroutineDispatcher
        get() = Dispatchers.Default
}
