package dispatch

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object ExecutorDispatchers {
    @JvmStatic
    fun from(executor: Executor): CoroutineDispatcher = executor.asCoroutineDispatcher()
}
