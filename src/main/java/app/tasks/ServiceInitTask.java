/*
 * Runnable whose kind selects one of four start-up jobs: register a multi-instance invalidation
 * callback with a service, let a splash fragment proceed, set up proxy notifications for Firebase
 * messaging once, or write a preferences-backed queue to storage. Each branch reads only its own
 * target; kind 2 ignores the target and works from the default Firebase app's context.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.RemoteException;

import androidx.room.IMultiInstanceInvalidationService;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import myapps.SplashFragment;

import notifications.PreferencesQueue;
import notifications.ProxyNotificationTask;

public final class ServiceInitTask implements Runnable {

    public final int kind;
    public final Object target;

    public ServiceInitTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) this.target;
                Intrinsics.checkNotNullParameter(client, "this$0");
                try {
                    // When no service is held, nothing is registered and the task simply returns.
                    IMultiInstanceInvalidationService service = client.service;
                    if (service != null) {
                        // clientId is stored before the observer is checked, so a missing observer
                        // throws only after registration with the service has happened.
                        client.clientId = service.registerCallback(client.callback, client.name);
                        InvalidationTracker tracker = client.invalidationTracker;
                        InvalidationTracker.Observer observer = client.observer;
                        if (observer != null) {
                            tracker.a(observer);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("observer");
                            throw null;
                        }
                    }
                    return;
                } catch (RemoteException e) {
                    Logger.warn("ROOM", "Cannot register multi-instance invalidation callback", e);
                    return;
                }
            case 1:
                SplashFragment splashFragment = (SplashFragment) this.target;
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                splashFragment.proceed();
                return;
            case 2:
                // Works from the default Firebase app, which must already be initialised for
                // getInstance() to succeed.
                Context context = com.google.firebase.FirebaseApp.getInstance().getApplicationContext();
                Context applicationContext = context.getApplicationContext();
                // Falls back to the original context when getApplicationContext() returns null.
                if (applicationContext == null) {
                    applicationContext = context;
                }
                // A stored true flag skips the whole branch; a missing flag counts as false, so
                // setup runs.
                if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false)) {
                    boolean delegationEnabled;
                    try {
                        Context applicationContext2 = context.getApplicationContext();
                        PackageManager packageManager = applicationContext2.getPackageManager();
                        ApplicationInfo applicationInfo = null;
                        BaseBundle bundle;
                        // Delegation defaults to true, and only a manifest meta-data entry with
                        // this key can change it.
                        delegationEnabled = true;
                        if (packageManager != null) {
                            applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), PackageManager.GET_META_DATA);
                        }
                        if (applicationInfo != null && (bundle = applicationInfo.metaData) != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        delegationEnabled = true;
                    }
                    // Below Android 10 (Q) no proxy setup happens, and the resolved Task is
                    // discarded.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult(null);
                        return;
                    }
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    // ProxyNotificationTask runs synchronously on this thread, and its completion
                    // task is not awaited here.
                    new ProxyNotificationTask(context, delegationEnabled, taskCompletionSource).run();
                    taskCompletionSource.getTask();
                    return;
                }
                return;
            default:
                PreferencesQueue queue = (PreferencesQueue) this.target;
                // The items list's lock is held while the items are joined and written, so they
                // are read as one consistent set.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String queueName = queue.queueName;
                    // Each item is written followed by the separator
                    StringBuilder builder = new StringBuilder();
                    // Items "a" and "b" with separator "," are stored as "a,b,"; an empty queue is
                    // stored as "".
                    for (String s : queue.items) {
                        builder.append(s);
                        builder.append(queue.separator);
                    }
                    // commit() writes synchronously while the lock is still held.
                    editor.putString(queueName, builder.toString()).commit();
                }
                return;
        }
    }
}
