package androidx.activity

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class ExecutorHandOffTest {

    @Test
    fun theWorkInitializerSchedulesEveryStoredContextOnceUnderTheStoreLock() {
        val stored = listOf(
            TransportContext.builder().setBackendName("cct").build(),
            TransportContext.builder().setBackendName("log").build()
        )
        var locked = false
        // The proxy implements both interfaces, so q_2 takes the locked path.
        val store = Proxy.newProxyInstance(
            EventStore::class.java.classLoader,
            arrayOf(EventStore::class.java, SynchronizationGuard::class.java)
        ) { _, method, args ->
            when (method.name) {
                "loadActiveContexts" -> stored
                "runCriticalSection" -> {
                    // locked is true only while the section runs, so the scheduler records whether
                    // it was called under the lock.
                    locked = true
                    (args[0] as SynchronizationGuard.CriticalSection<*>).execute().also { locked = false }
                }
                else -> null
            }
        } as EventStore
        val scheduled = ArrayList<String>()
        val scheduler = object : WorkScheduler {
            override fun schedule(context: TransportContext, attemptNumber: Int) {
                scheduled += "${context.backendName} $attemptNumber $locked"
            }

            // Routed to the two-argument form, so either overload records the call.
            override fun schedule(context: TransportContext, attemptNumber: Int, force: Boolean) =
                schedule(context, attemptNumber)
        }

        // Runs the handoff on a q_2 built from this store and scheduler.
        i_2(x9.q_2(store, scheduler), 4).run()

        // Each stored context is scheduled once, with attempt 1, under the lock, in load order.
        assertEquals(listOf("cct 1 true", "log 1 true"), scheduled)
    }
}
