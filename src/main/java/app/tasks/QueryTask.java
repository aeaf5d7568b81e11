/*
 * Runnable whose kind selects between registering an activity lifecycle handler on an application
 * service and running a runnable inside a guard that logs its failure. In the guarded branch any
 * Throwable from the runnable is caught; it is logged as a warning only when a label string was
 * given, otherwise it is dropped.
 */
package app.tasks;

import com.onesignal.core.internal.application.impl.ApplicationService;

import io.sentry.SentryLevel;

import kotlin.jvm.internal.Intrinsics;

import db.SqlQuery;

public final class QueryTask implements Runnable {

    public final int kind;
    public final Object target, payload, extra;

    public QueryTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object extra = this.extra;
        Object payload = this.payload;
        Object target = this.target;
        switch (i) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) target;
                SqlQuery query = (SqlQuery) payload;
                QueryProgram program = (QueryProgram) extra;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(program, "$queryInterceptorProgram");
                query.getSql();
                throw null;
            case 1:
                ((ApplicationService) target).addActivityLifecycleHandler(new DecorViewReadyHandler((ApplicationService) target, (Runnable) payload, (ApplicationService) extra));
                return;
            default:
                io.sentry.android.core.c_2 owner = (io.sentry.android.core.c_2) target;
                Runnable runnable = (Runnable) payload;
                String str = (String) extra;
                // Dereference that throws on a null owner before the runnable is run.
                owner.getClass();
                try {
                    runnable.run();
                    return;
                } catch (Throwable error) {
                    if (str != null) {
                        // With label "init" the warning reads "Failed to execute init"; the
                        // Throwable itself is not passed to the logger.
                        owner.b.getLogger().log(SentryLevel.WARNING, "Failed to execute ".concat(str));
                        return;
                    }
                    return;
                }
        }
    }
}
