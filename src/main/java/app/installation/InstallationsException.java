package app.installation;

import com.google.firebase.installations.FirebaseInstallationsException;

/** Registering or refreshing an installation failed. */
public final class InstallationsException extends FirebaseInstallationsException {
    public InstallationsException() {
        // Every instance carries the BAD_CONFIG status.
        super(Status.BAD_CONFIG);
    }
}
