package support

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

object Helpers {
    /** A supervisor job: one failing child does not cancel the others. */
    fun newJob() = Job(SupervisorJob())

    /** Packs a corner radius as Compose does: the x bits high, the y bits low. */
    fun packRadius(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

    class Job(@JvmField val job: CompletableJob) {
        fun combine(context: CoroutineContext): CoroutineContext = job + context
    }
}
