/*
 * Runnable whose default kind runs a serialization runnable for a persisting scope observer and
 * logs any Throwable at ERROR through the current hub's logger, so no failure escapes to the
 * executing thread.
 */
package app.tasks;

import io.sentry.SentryLevel;
import io.sentry.cache.PersistingScopeObserver;

import kotlin.jvm.internal.Intrinsics;

public final class SerializeTask implements Runnable {

    public final int kind;
    public final Object target, payload;

    public SerializeTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (i) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) target;
                String str = (String) payload;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(str, "$sql");
                throw null;
            default:
                PersistingScopeObserver observer = (PersistingScopeObserver) target;
                Runnable runnable = (Runnable) payload;
                // Dereference that throws on a null observer before the runnable is run.
                observer.getClass();
                try {
                    runnable.run();
                    return;
                } catch (Throwable error) {
                    // The Throwable is attached to the log entry and the task then returns
                    // normally.
                    io.sentry.Sentry.getCurrentHub().getOptions().getLogger().log(SentryLevel.ERROR, "Serialization task failed", error);
                    return;
                }
        }
    }
}
