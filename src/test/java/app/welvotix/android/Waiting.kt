package app.welvotix.android

import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, while the stub servers answer on their own threads, until condition holds.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 15_000
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) fail("timed out")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(10)
    }
}

/**
 * Robolectric empties the main looper between tests. A Compose dispatch still waiting in it leaves
 * Compose's main dispatcher marked as scheduled, and no later test would see Compose draw again.
 */
fun clearStaleComposeDispatch() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
    }
}
