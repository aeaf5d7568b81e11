package androidx.activity

import app.connection.ConnectionManager
import com.pusher.client.connection.ConnectionState
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackAndConnectionCallbacksTest {

    @Test
    fun backCallbacksForwardAndRemoveCancelsEveryRegistration() {
        var backs = 0
        // One back press reaches the lambda exactly once.
        o_2 { backs++ }.onBackInvoked()
        assertEquals(1, backs)

        var cancelled = 0
        val callback = object : n_2(true) {
            override fun a() {}
        }
        // Two registrations, so the cancel call has to reach both.
        repeat(2) { callback.b.add(a_2 { cancelled++ }) }
        callback.b()
        assertEquals(2, cancelled)
    }

    @Test
    fun theReportRunsItsCallbackAndListenersOnce() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var listened = 0
        val reporter = m_2(Executor { it.run() }, c_2(activity))
        reporter.d.add({ listened++ })
        val report = j_2(k_2(reporter), 0)
        report.run()
        // A second run must not tell the listeners again.
        report.run()
        assertTrue(activity.fullyDrawnReporter.isFullyDrawnReported)
        assertEquals(1, listened)
        // A fresh k_2 with 2; the test passes if nothing throws.
        j_2(io.sentry.android.core.internal.util.k_2(), 2).run()
    }

    @Test
    fun connectRunsOnlyFromADisconnectedState() {
        var connects = 0
        val client = object : ConnectionManager() {
            override fun reconnect() { connects++ }
        }
        // Tries every state; only two of them may lead to a reconnect.
        for (state in ConnectionState.values()) {
            client.state = state
            l_2(client).run()
        }
        assertEquals(2, connects)
    }
}
