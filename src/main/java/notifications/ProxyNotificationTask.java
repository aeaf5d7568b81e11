package notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Lets Google Play services post this app's notifications, or stops it doing so, notes that this
 * was set up, and then completes the task.
 */
public final class ProxyNotificationTask implements Runnable {
    private static final String PLAY_SERVICES = "com.google.android.gms";

    private final Context context;
    private final boolean enabled;
    private final TaskCompletionSource<Void> done;

    public ProxyNotificationTask(Context context, boolean enabled, TaskCompletionSource<Void> done) {
        this.context = context;
        this.enabled = enabled;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("proxy_notification_initialized", true).apply();
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (enabled) {
                manager.setNotificationDelegate(PLAY_SERVICES);
            } else if (PLAY_SERVICES.equals(manager.getNotificationDelegate())) {
                manager.setNotificationDelegate(null);
            }
        } finally {
            done.trySetResult(null);
        }
    }
}
