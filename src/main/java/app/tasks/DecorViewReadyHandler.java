package app.tasks;

import android.app.Activity;

import com.onesignal.common.AndroidUtils;
import com.onesignal.core.internal.application.ActivityLifecycleHandlerBase;
import com.onesignal.core.internal.application.impl.ApplicationService;

/**
 * Waits for the next available activity, then runs the runnable once that activity's decor view
 * is ready, or waits again through {@link ApplicationService#decorViewReady}.
 */
public final class DecorViewReadyHandler extends ActivityLifecycleHandlerBase {
    private final ApplicationService self;
    private final Runnable runnable;
    private final ApplicationService service;

    public DecorViewReadyHandler(ApplicationService self, Runnable runnable, ApplicationService service) {
        this.self = self;
        this.runnable = runnable;
        this.service = service;
    }

    @Override
    public void onActivityAvailable(Activity activity) {
        // Removed first, so a later activity never runs the runnable again.
        self.removeActivityLifecycleHandler(this);
        if (AndroidUtils.INSTANCE.isActivityFullyReady(activity)) {
            runnable.run();
        } else {
            // Not ready yet: the service runs the runnable later, once this activity's decor view
            // is ready.
            service.decorViewReady(activity, runnable);
        }
    }
}
