package room

import java.util.concurrent.Executor

/** A Room database: its per-database values and the executor of its transactions. */
interface Database {
    val extras: MutableMap<String, Any>
    val internalTransactionExecutor: Executor
}
