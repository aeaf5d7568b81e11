package appcore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/** A Firebase app and its application context. */
public final class CoreApp {
    public final FirebaseApp firebaseApp;
    public final Context applicationContext;

    public CoreApp(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
        // The context is taken once here, so this field stays readable after the app is deleted.
        this.applicationContext = firebaseApp.getApplicationContext();
    }

    /** Throws IllegalStateException once the Firebase app is deleted, as its getters do. */
    public void ensureNotDeleted() {
        // The result is ignored; the call is made only for the exception it throws.
        firebaseApp.getApplicationContext();
    }
}
