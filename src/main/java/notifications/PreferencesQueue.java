package notifications;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/** A queue of strings kept in shared preferences under one key, each item followed by the separator. */
public final class PreferencesQueue {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String queueName;
    public final String separator;

    public PreferencesQueue(SharedPreferences preferences, String queueName, String separator) {
        this.preferences = preferences;
        this.queueName = queueName;
        this.separator = separator;
    }
}
