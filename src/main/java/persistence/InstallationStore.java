package persistence;

import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;

/** The installation entry that Firebase keeps on disk for an app. */
public final class InstallationStore {
    private final PersistedInstallation persisted;

    public InstallationStore(FirebaseApp app) {
        this.persisted = new PersistedInstallation(app);
    }

    public InstallationEntry read() {
        return new InstallationEntry(persisted.readPersistedInstallationEntryValue());
    }

    public void write(InstallationEntry entry) {
        persisted.insertOrUpdatePersistedInstallationEntry(entry.entry);
    }
}
