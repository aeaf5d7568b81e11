package app.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import appcore.CoreApp;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import persistence.InstallationEntry;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstallationTaskTest {
    private final List<Object> events = new ArrayList<>();

    private Installations installations(CoreApp app, InstallationsServer server) {
        // Runnable::run executes work inline, so events are recorded before run() returns.
        Installations installations = new Installations(app, server, Runnable::run);
        installations.idListeners.add(() -> events.add("id changed"));
        installations.stateListeners.add(new Installations.StateListener() {
            @Override
            public void onUpdated(InstallationEntry entry) {
                events.add(entry);
            }

            @Override
            public void onError(Exception error) {
                events.add(error);
            }
        });
        return installations;
    }

    @Test
    public void taskRegistersRefreshesWhenForcedAndReportsUnknownOrReplacedIds() {
        Context context = ApplicationProvider.getApplicationContext();
        FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId("1:123:android:abc").setApiKey("key").setProjectId("demo").build();
        CoreApp app = new CoreApp(FirebaseApp.initializeApp(context, options, "installations-test"));
        Installations installations = installations(app, new InstallationsServer());

        // One retry run must register: the entry reaches state 4, and the cached id and stored
        // token match what was reported.
        new InstallationRetryRunnable(installations).run();
        InstallationEntry registered = (InstallationEntry) events.get(0);
        assertEquals(4, registered.getState());
        assertNotNull(registered.installationId);
        assertEquals(registered.installationId, installations.cachedId);
        assertEquals(registered.entry.getAuthToken(), installations.store.read().entry.getAuthToken());

        // Without force, a just-registered entry yields no event. With force, the token must
        // change while the id stays.
        new AuthTokenRefreshTask(installations, false).run();
        assertEquals(1, events.size());
        new AuthTokenRefreshTask(installations, true).run();
        InstallationEntry refreshed = (InstallationEntry) events.get(1);
        assertEquals(registered.installationId, refreshed.installationId);
        assertNotEquals(registered.entry.getAuthToken(), refreshed.entry.getAuthToken());

        events.clear();
        // A second instance over a fresh server does not know the id, so a forced refresh fails
        // with IOException. Reading through the first instance then shows state 2, since both
        // share the stored entry.
        new AuthTokenRefreshTask(installations(app, new InstallationsServer()), true).run();
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof IOException);
        assertEquals(2, installations.store.read().getState());

        events.clear();
        // An unregistered stored id must be replaced on the next unforced run: the id listener
        // fires first, then the update carries the new cached id.
        installations.store.write(new InstallationEntry(installations.store.read().entry.withUnregisteredFid("not an id")));
        new AuthTokenRefreshTask(installations, false).run();
        assertEquals("id changed", events.get(0));
        assertEquals(installations.cachedId, ((InstallationEntry) events.get(1)).installationId);
        assertNotEquals("not an id", installations.cachedId);
    }

    @Test
    public void tokenResultsAreEqualByTokenAndBothTimestamps() {
        // Equality covers the token and both numbers; changing the token or the last number must
        // break it.
        InstallationTokenResult token = new InstallationTokenResult("t", 0x100000002L, 5);
        assertEquals(token, new InstallationTokenResult("t", 0x100000002L, 5));
        assertEquals(token.hashCode(), new InstallationTokenResult("t", 0x100000002L, 5).hashCode());
        assertNotEquals(token, new InstallationTokenResult("t", 0x100000002L, 6));
        assertNotEquals(token, new InstallationTokenResult("u", 0x100000002L, 5));
    }
}
