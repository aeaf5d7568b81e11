/*
 * Brings a stored installation entry up to date in the background. It reads the entry under a
 * shared lock and a process lock, registers or refreshes it over the network outside those locks,
 * and writes the result back under the same locks. It then tells ID listeners and result
 * callbacks. The locks are not held during the network call, so another writer can change the
 * store between the read and the write.
 */
package app.installation;

import android.text.TextUtils;

import appcore.CoreApp;

import idlisteners.IdChangeListener;

import locking.ProcessLock;

import persistence.InstallationEntry;

import java.io.IOException;
import java.util.HashSet;

public final class AuthTokenRefreshTask implements Runnable {
    public final Installations client;
    public final boolean forceRefresh;

    public AuthTokenRefreshTask(Installations client, boolean forceRefresh) {
        this.client = client;
        this.forceRefresh = forceRefresh;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Installations client = this.client;
        boolean forceRefresh = this.forceRefresh;
        client.getClass();
        Object lock = Installations.LOCK;
        InstallationEntry entry;
        // Each store access holds the class-wide LOCK and a ProcessLock, and ensureNotDeleted is
        // checked first; the process lock is released in finally even if the read throws, and a
        // null process lock is skipped.
        synchronized (lock) {
            CoreApp app = client.app;
            app.ensureNotDeleted();
            ProcessLock processLock = ProcessLock.acquire(app.applicationContext);
            try {
                entry = client.store.read();
            } finally {
                if (processLock != null) {
                    processLock.release();
                }
            }
        }
        InstallationEntry updated;
        try {
            // states 5 and 3 need a fresh registration, everything else only a token refresh
            if (entry.getState() != 5 && entry.getState() != 3) {
                // Without forceRefresh the task returns early when the refresh policy says no
                // refresh is needed, leaving the store and listeners untouched.
                if (!forceRefresh && !client.refreshPolicy.needsRefresh(entry)) {
                    return;
                }
                updated = client.refreshToken(entry);
            } else {
                updated = client.register(entry);
            }
        } catch (InstallationsException e) {
            // A failed network call is reported and nothing is written back to the store.
            client.notifyError(e);
            return;
        }
        synchronized (lock) {
            CoreApp app = client.app;
            app.ensureNotDeleted();
            ProcessLock processLock = ProcessLock.acquire(app.applicationContext);
            try {
                client.store.write(updated);
            } finally {
                if (processLock != null) {
                    processLock.release();
                }
            }
        }
        synchronized (client) {
            // Listeners fire only when the installation ID differs between the entry that was read
            // and the updated one.
            if (client.idListeners.size() != 0 && !TextUtils.equals(entry.installationId, updated.installationId)) {
                for (IdChangeListener listener : (HashSet<IdChangeListener>) client.idListeners) {
                    listener.onIdChanged();
                }
            }
        }
        if (updated.getState() == 4) {
            String installationId = updated.installationId;
            synchronized (client) {
                client.cachedId = installationId;
            }
        }
        if (updated.getState() == 5) {
            client.notifyError(new InstallationsException());
        } else {
            int statusCode = updated.statusCode;
            // Status codes 1 and 2 are reported as errors even though the updated entry has
            // already been written.
            if (statusCode == 2 || statusCode == 1) {
                client.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
            } else {
                client.notifyUpdated(updated);
            }
        }
    }
}
