package listeners;

import android.content.Intent;

import app.welvotix.android.MainActivity;
import app.welvotix.android.ui.activities.EmptyActivity;

import kotlin.jvm.functions.Function1;

/**
 * Told whether the chosen language's model is ready. Once it is, the app takes the chosen locale
 * and starts again from the splash in that language.
 */
public final class DownloadCallback implements Function1<Object, Object> {
    public final EmptyActivity activity;

    public DownloadCallback(EmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object downloaded) {
        activity.setDownloading(false);
        // Only an exact Boolean true counts; false, null or any other value leaves the activity as
        // it is.
        if (Boolean.TRUE.equals(downloaded)) {
            activity.isReady = true;
            activity.setAppLocale(activity.langLocal);
            Intent restart = new Intent(activity, MainActivity.class);
            // Clearing the task drops the old stack, so every screen is rebuilt in the new locale.
            restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(restart);
            activity.finish();
        }
        return null;
    }
}
