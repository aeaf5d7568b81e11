/*
 * Runs one of three deferred jobs chosen by taskType, casting payload and target to the types that
 * job expects. Type 0 settles a counted click on a view, type 1 replays a permission result into
 * PermissionsActivity, and any other type sets the environment on a PersistingOptionsObserver. If
 * taskType does not match the stored objects, the cast fails with a ClassCastException when the
 * runnable runs.
 */
package app.dispatch;

import android.view.View;

import com.onesignal.core.activities.PermissionsActivity;

import io.sentry.cache.PersistingOptionsObserver;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    public final int taskType;
    public final Object payload;
    public final Object target;

    public DispatchRunnable(int type, Object payload, Object target) {
        this.taskType = type;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                ClickDetector detector = (ClickDetector) this.payload;
                View view = (View) this.target;
                Intrinsics.checkNotNullParameter(detector, "this$0");
                // two or more clicks go to the multi-click callback, a single one to the single-click callback
                if (detector.clickCount >= 2) {
                    ClickListener listener = detector.listener;
                    Intrinsics.checkNotNull(listener);
                    listener.onMultiClick(view);
                }
                if (detector.clickCount == 1) {
                    ClickListener listener = detector.listener;
                    Intrinsics.checkNotNull(listener);
                    listener.onSingleClick(view);
                }
                // Resetting the count after dispatch makes the next burst of clicks start from
                // zero; a count of zero here fires neither callback.
                detector.clickCount = 0;
                return;
            case 1:
                int[] grantResults = (int[]) this.payload;
                PermissionsActivity activity = (PermissionsActivity) this.target;
                // The permission name is read back from the activity's intent extra and passed as
                // a one-element array, together with the stored grant results.
                activity.onRequestPermissionsResult(PermissionsActivity.ONESIGNAL_PERMISSION_REQUEST_CODE, new String[] {
                        activity.getIntent().getStringExtra(PermissionsActivity.INTENT_EXTRA_ANDROID_PERMISSION_STRING) }, grantResults);
                return;
            default:
                PersistingOptionsObserver observer = (PersistingOptionsObserver) this.payload;
                String environment = (String) this.target;
                if (environment == null) {
                    observer.setEnvironment(null);
                    return;
                } else {
                    observer.setEnvironment(environment);
                    return;
                }
        }
    }
}
