@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.test.core.app.ApplicationProvider
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.StartStopToken
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.frames.FrameMetricsAggregator
import app.lock.SharedLock
import app.messaging.MessagingServiceConnection
import app.tasks.TaskHost
import app.threads.NamedThread
import app.workers.ConstraintTrackingWorker
import app.workmanager.DelayMetCommandHandler
import app.workspec.WorkId
import app.worktimer.WorkTimer
import com.appmysite.baselibrary.webview.AMSBrowser
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MergedRunnablesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Counts invalidateOptionsMenu calls so kind 0 can be checked without inspecting a real menu.
     */
    class MenuActivity : ComponentActivity() {
        var invalidated = 0
        override fun invalidateOptionsMenu() {
            invalidated++
        }
    }

    /**
     * Work runs inline through the first executor, while the task executor wraps one that never
     * runs anything. Both updaters throw, so any progress or foreground update fails the test.
     */
    private fun parameters(input: Data = Data.EMPTY): WorkerParameters {
        val held = Executor {}
        return WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executor { it.run() }, WorkManagerTaskExecutor(held), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() })
    }

    @Test
    fun theActivityAndSmallKindsDoTheirOneStep() {
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // setup() may already have invalidated the menu, so the check is relative to this count.
        val before = activity.invalidated
        b_2(activity, 0).run()
        assertEquals(before + 1, activity.invalidated)

        // Kind 1 on a freshly built host must throw NullPointerException.
        assertThrows(NullPointerException::class.java) { b_2(TaskHost(), 1).run() }

        val guard = AMSBrowser.ClickGuard().apply { busy = true }
        b_2(guard, 5).run()
        assertFalse(guard.busy)

        val bind = MessagingServiceConnection.BindRequest(Intent("com.google.firebase.MESSAGING_EVENT"))
        b_2(bind, 6).run()
        assertTrue(bind.result.task.isComplete)

        var named: String? = null
        b_2(NamedThread("fcm-1") { named = it }, 7).run()
        assertEquals("fcm-1", named)

        var locked = false
        // Kind 8 must run the wrapped runnable while holding SharedLock.LOCK.
        b_2(Runnable { locked = Thread.holdsLock(SharedLock.LOCK) }, 8).run()
        assertTrue(locked)
    }

    @Test
    fun aCancelledWorkerFutureCancelsItsJob() {
        val worker = object : CoroutineWorker(context, parameters()) {
            override suspend fun doWork() = Result.success()
        }
        // Before cancellation this step leaves the job running; once the future is cancelled, the
        // same step must cancel it.
        b_2(worker, 2).run()
        assertFalse(worker.job.isCancelled)
        worker.future.cancel(true)
        b_2(worker, 2).run()
        assertTrue(worker.job.isCancelled)
    }

    @Test
    fun delayMetStartsTheWorkOnceWithATenMinuteLimit() {
        val started = ArrayList<StartStopToken>()
        val stopped = ArrayList<StartStopToken>()
        val runner = object : DelayMetCommandHandler.WorkRunner {
            override fun startWork(token: StartStopToken, runtimeExtras: WorkerParameters.RuntimeExtras?) = started.add(token)
            override fun stopWork(token: StartStopToken, reason: Int) = stopped.add(token)
        }
        val id = WorkId(WorkGenerationalId("spec", 0))
        val timer = WorkTimer(Handler(Looper.getMainLooper()))
        val handler = DelayMetCommandHandler(id, DelayMetCommandHandler.Dispatcher(runner, timer))
        // Running kind 3 twice must start the work only once, with a timer entry kept under the
        // id.
        b_2(handler, 3).run()
        b_2(handler, 3).run()
        assertEquals(1, started.size)
        assertTrue(timer.timerMap.containsKey(id))
        // Advancing 10 minutes reaches the time limit, which must stop the work with the handler's
        // own token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        assertEquals(listOf(handler.y), stopped)
    }

    @Test
    fun aConstraintWorkerWithoutADelegateFails() {
        val worker = ConstraintTrackingWorker(context, parameters())
        // The input data is empty, so no delegate is named and the result future must end in
        // Failure.
        b_2(worker, 4).run()
        assertTrue(worker.q.get() is ListenableWorker.Result.Failure)
    }

    @Test
    fun stoppingFrameMetricsDetachesLiveActivities() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val listener = Window.OnFrameMetricsAvailableListener { _, _, _ -> }
        activity.window.addOnFrameMetricsAvailableListener(listener, Handler(Looper.getMainLooper()))
        val aggregator = FrameMetricsAggregator(listener)
        // The aggregator tracks activities through weak references; kind 9 must leave that list
        // empty.
        aggregator.a.c.add(WeakReference(activity))
        b_2(io.sentry.android.core.c_2(aggregator), 9).run()
        assertTrue(aggregator.a.c.isEmpty())
    }
}
