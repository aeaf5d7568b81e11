package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.room.e_2$a;

import channels.PrivateChannel;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import connection.SocketState;

import events.PrivateChannelListener;
import events.SocketEvent;

import executors.CompletableTask;
import executors.TaskRunner;

import com.onesignal.core.internal.application.impl.ApplicationService;

import io.sentry.ILogger;
import io.sentry.JsonSerializer;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.c_2;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.cache.PersistingOptionsObserver;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.Contexts;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import share.ShareHelper;

import websocket.SocketConnection;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergedTasksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> seen = new ArrayList<>();

    @Test
    public void socketMessagesMarkTheConnectionEstablishedReportErrorsAndAreForwarded() {
        SocketConnection connection = new SocketConnection(null, seen::add);
        // A nonzero count shows that an established connection resets it to 0.
        connection.reconnectAttempts = 3;
        connection.listeners.add(new ConnectionEventListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                seen.add(change.getCurrentState());
            }

            @Override
            public void onError(String message, String code, Exception e) {
                seen.add(message + " " + code);
            }
        });
        // The leading 3 picks the socket-message job. The event data is a JSON string holding
        // JSON, so it is escaped twice.
        new SerialDispatchTask(3, connection, "{\"event\":\"pusher:connection_established\",\"data\":\"{\\\"socket_id\\\":\\\"1.2\\\",\\\"activity_timeout\\\":120}\"}").run();
        assertEquals(SocketState.CONNECTED, connection.state);
        assertEquals(0, connection.reconnectAttempts);
        // Listeners learn of the CONNECTED state before the event itself is forwarded.
        assertEquals(ConnectionState.CONNECTED, seen.get(0));
        assertEquals("pusher:connection_established", ((SocketEvent) seen.get(1)).getEventName());

        // Here the data is a JSON object, not a string; its message and code reach onError as
        // "Over quota" and "4004".
        new SerialDispatchTask(3, connection, "{\"event\":\"pusher:error\",\"data\":{\"message\":\"Over quota\",\"code\":4004}}").run();
        new SerialDispatchTask(3, connection, "{\"event\":\"App/Events/Senddatatoapp\",\"channel\":\"device\",\"data\":\"hi\"}").run();
        assertEquals("Over quota 4004", seen.get(2));
        // One more entry falls between the error text and the app event, so the app event is at
        // index 4, for five in all.
        assertEquals("hi", ((SocketEvent) seen.get(4)).getData());
        assertEquals(5, seen.size());
    }

    @Test
    public void executorTasksCompleteTheirTaskOrFailItAndSerialCommandsKeepGoing() throws Exception {
        // An inline executor runs tasks on the calling thread, so each task is finished before
        // get() is called.
        TaskRunner runner = new TaskRunner(Runnable::run);
        CompletableTask done = new CompletableTask();
        new ExecutorTask(runner, (Runnable) () -> seen.add("ran"), done.completion, 1).run();
        // Success completes with null.
        assertNull(done.get());
        CompletableTask failed = new CompletableTask();
        new ExecutorTask(runner, (Runnable) () -> {
            throw new IllegalStateException("no");
        }, failed.completion, 1).run();
        // The thrown exception becomes the cause of the ExecutionException, with its message kept.
        assertEquals("no", assertThrows(ExecutionException.class, failed::get).getCause().getMessage());

        List<Runnable> queue = new ArrayList<>();
        // Queued runnables are run by hand, so a failing command can be shown not to block the
        // next one.
        SequentialExecutor serial = new SequentialExecutor(queue::add);
        serial.execute(() -> {
            throw new IllegalStateException("first");
        });
        serial.execute(() -> seen.add("second"));
        assertThrows(IllegalStateException.class, () -> queue.get(0).run());
        queue.get(1).run();
        assertEquals(List.of("ran", "second"), seen);
    }

    @Test
    public void shareTaskOffersTheTextToAChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The leading 1 picks the share job.
        new SerialDispatchTask(1, "Read this", new ShareHelper(activity)).run();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read this", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void tableNamesReachLocalObserversOnlyAndReleaseIsCachedOrDeleted() throws Exception {
        InvalidationTracker tracker = new InvalidationTracker();
        tracker.a(new InvalidationTracker.Observer("posts", "tags") {
            @Override
            public void onInvalidated(Set<String> tables) {
                seen.add(tables);
            }
        });
        tracker.a(new e_2$a("posts") {
            @Override
            public void onInvalidated(Set<String> tables) {
                seen.add("remote");
            }
        });
        // Only "posts" is delivered. "POSTS" matches it regardless of case, "pages" is not
        // observed, and the other observer is not notified.
        new MultiInstanceInvalidationClient("app.db", tracker, Runnable::run, "posts").callback.onInvalidation(new String[]{"POSTS", "pages"});
        assertEquals(List.of(Set.of("posts")), seen);

        SentryOptions options = new SentryOptions();
        options.setCacheDirPath(folder.getRoot().getPath());
        options.setSerializer(new JsonSerializer(options));
        File release = new File(folder.getRoot(), ".options-cache/release.json");
        // The release is written as a JSON string, quotes included, under the cache directory.
        new TableNotifyTask(new PersistingOptionsObserver(options), "app@1.2", 1).run();
        assertEquals("\"app@1.2\"", new String(Files.readAllBytes(release.toPath())));
        // A null release deletes the cached file.
        new TableNotifyTask(new PersistingOptionsObserver(options), null, 1).run();
        assertFalse(release.exists());
    }

    @Test
    public void queryTaskRunsWorkLogsItsFailureAndWaitsForAReadyActivity() {
        SentryAndroidOptions options = new SentryAndroidOptions();
        options.setDebug(true);
        options.setLogger(new ILogger() {
            @Override
            public void log(SentryLevel level, String message, Object... args) {
                seen.add(level + " " + message);
            }

            @Override
            public void log(SentryLevel level, String message, Throwable throwable) {
            }

            @Override
            public void log(SentryLevel level, Throwable throwable, String message, Object... args) {
            }

            @Override
            public boolean isEnabled(SentryLevel level) {
                return true;
            }
        });
        c_2 tracker = new c_2(options);
        // The leading 2 picks the job that runs the work with a description.
        new QueryTask(tracker, (Runnable) () -> seen.add("measured"), "collect frames", 2).run();
        new QueryTask(tracker, (Runnable) () -> {
            throw new IllegalStateException();
        }, "stop frames", 2).run();
        // A failure with a null description logs nothing. Only the named failure appears, at
        // WARNING.
        new QueryTask(tracker, (Runnable) () -> {
            throw new IllegalStateException();
        }, null, 2).run();
        assertEquals(List.of("measured", "WARNING Failed to execute stop frames"), seen);

        ApplicationService service = new ApplicationService();
        // The leading 1 picks the job that waits for a resumed activity.
        new QueryTask(service, (Runnable) () -> seen.add("decor ready"), service, 1).run();
        service.onActivityResumed(Robolectric.buildActivity(Activity.class).setup().visible().get());
        // The work is posted to the main looper, so the looper must be idled before checking.
        ShadowLooper.idleMainLooper();
        assertEquals("decor ready", seen.get(seen.size() - 1));
    }

    @Test
    public void scopeCacheTasksPersistContextsAndSwallowSerializationFailures() throws Exception {
        SentryOptions options = new SentryOptions();
        options.setCacheDirPath(folder.getRoot().getPath());
        options.setSerializer(new JsonSerializer(options));
        Contexts contexts = new Contexts();
        contexts.put("app", "welvotix");
        // The thread is joined so the file exists before it is read.
        Thread writer = new Thread(new CacheWriteTask(new PersistingScopeObserver(options), contexts, 2), "SentryExecutor");
        writer.start();
        writer.join();
        assertTrue(new String(Files.readAllBytes(new File(folder.getRoot(), ".scope-cache/contexts.json").toPath())).contains("welvotix"));

        // The failure must not escape run(); the test fails if it does.
        new SerializeTask(1, new PersistingScopeObserver(options), (Runnable) () -> {
            throw new IllegalStateException("disk full");
        }).run();

        PrivateChannelListener listener = () -> seen.add("auth failed");
        // A failed channel authorization reaches the channel's listener.
        new CacheWriteTask(new PrivateChannel("private-device", listener), new Exception("403"), 1).run();
        assertEquals(List.of("auth failed"), seen);
    }
}
