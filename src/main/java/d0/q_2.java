package d0;

import android.util.Log;

/** Writes to the Android log under a tag, when that tag's level is enabled. */
public final class q_2 {
    /**
     * One shared logger under the "FirebaseCrashlytics" tag.
     */
    public static final q_2 d = new q_2("FirebaseCrashlytics");

    private final String tag;

    public q_2(String tag) {
        this.tag = tag;
    }

    /** Logs at debug level. */
    public void y(String message) {
        // The default loggable level is INFO, so debug lines appear only after the tag's level is
        // lowered; warnings pass by default.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, null);
        }
    }

    /** Logs at warning level. */
    public void h0(String message, Throwable error) {
        i0(tag, message, error);
    }

    /** Logs at warning level under the given tag. */
    public static void i0(String tag, String message, Throwable error) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, error);
        }
    }
}
