package persistence;

import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * A stored installation. Its state numbers its registration status: 1 attempt migration, 2 not
 * generated, 3 unregistered, 4 registered, 5 register error.
 */
public final class InstallationEntry {
    public final PersistedInstallationEntry entry;
    public final String installationId;
    public final int statusCode;

    public InstallationEntry(PersistedInstallationEntry entry) {
        this.entry = entry;
        this.installationId = entry.getFirebaseInstallationId();
        this.statusCode = entry.getRegistrationStatus().ordinal() + 1;
    }

    public int getState() {
        return statusCode;
    }
}
