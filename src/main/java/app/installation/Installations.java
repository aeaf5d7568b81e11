package app.installation;

import android.util.Base64;

import appcore.CoreApp;

import com.google.firebase.installations.Utils;

import idlisteners.IdChangeListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import locking.ProcessLock;

import persistence.InstallationEntry;
import persistence.InstallationStore;

/**
 * Keeps this app installation registered with the installations server and its auth token fresh,
 * and tells listeners about every change.
 */
public final class Installations {
    public static final Object LOCK = new Object();

    public final CoreApp app;
    public final InstallationStore store;
    /**
     * An entry needs a refresh once its stored auth token has expired.
     */
    public final RefreshPolicy refreshPolicy = entry -> Utils.getInstance().isAuthTokenExpired(entry.entry);
    public final Set<IdChangeListener> idListeners = new HashSet<>();
    public final List<StateListener> stateListeners = new ArrayList<>();
    public String cachedId;

    private final InstallationsServer server;
    private final Executor executor;

    public Installations(CoreApp app, InstallationsServer server, Executor executor) {
        this.app = app;
        this.store = new InstallationStore(app.firebaseApp);
        this.server = server;
        this.executor = executor;
    }

    /** Gives the installation an id if it has none, then registers or refreshes it in the background. */
    public void registerOrRefresh(boolean forceRefresh) {
        // LOCK keeps threads of this process apart and the process lock keeps other processes
        // apart, so two callers never both generate an id.
        synchronized (LOCK) {
            app.ensureNotDeleted();
            // When acquire returns null, the id is still generated and written, only without the
            // cross-process lock.
            ProcessLock processLock = ProcessLock.acquire(app.applicationContext);
            try {
                InstallationEntry entry = store.read();
                if (entry.entry.isNotGenerated()) {
                    // 16 random bytes encoded URL-safe, without padding or line breaks, give a
                    // 22-character id.
                    byte[] id = new byte[16];
                    new SecureRandom().nextBytes(id);
                    store.write(new InstallationEntry(entry.entry.withUnregisteredFid(Base64.encodeToString(id, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))));
                }
            } finally {
                if (processLock != null) {
                    processLock.release();
                }
            }
        }
        // The server round trip runs on the executor, after both locks are released.
        executor.execute(new AuthTokenRefreshTask(this, forceRefresh));
    }

    public InstallationEntry register(InstallationEntry entry) throws InstallationsException {
        InstallationsServer.Registration registration = server.createInstallation(entry.installationId);
        // A null registration is stored as a BAD CONFIG error instead of being thrown.
        if (registration == null) {
            return new InstallationEntry(entry.entry.withFisError("BAD CONFIG"));
        }
        long now = Utils.getInstance().currentTimeInSecs();
        return new InstallationEntry(entry.entry.withRegisteredFid(registration.installationId, registration.refreshToken, now, registration.authToken, InstallationsServer.TOKEN_LIFETIME_SECS));
    }

    public InstallationEntry refreshToken(InstallationEntry entry) throws InstallationsException {
        String token = server.generateAuthToken(entry.installationId, entry.entry.getRefreshToken());
        // A null token clears cachedId and resets the entry to hold no generated id.
        if (token == null) {
            synchronized (this) {
                cachedId = null;
            }
            return new InstallationEntry(entry.entry.withNoGeneratedFid());
        }
        return new InstallationEntry(entry.entry.withAuthToken(token, InstallationsServer.TOKEN_LIFETIME_SECS, Utils.getInstance().currentTimeInSecs()));
    }

    public synchronized void notifyError(Exception error) {
        for (StateListener listener : stateListeners) {
            listener.onError(error);
        }
    }

    public synchronized void notifyUpdated(InstallationEntry entry) {
        for (StateListener listener : stateListeners) {
            listener.onUpdated(entry);
        }
    }

    public interface RefreshPolicy {
        boolean needsRefresh(InstallationEntry entry);
    }

    public interface StateListener {
        void onUpdated(InstallationEntry entry);

        void onError(Exception error);
    }
}
