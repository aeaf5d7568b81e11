/*
 * Runnable whose default kind schedules work rather than doing it: it wraps a runnable and its
 * completion in a SerialDispatchTask of kind 2 and passes that to a TaskRunner's executor. The
 * wrapped runnable then runs on the executor, and its result is reported through the completion.
 */
package app.tasks;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import executors.CompletableTask;
import executors.TaskRunner;

public final class ExecutorTask implements Runnable {

    public final int kind;
    public final Object target, payload, extra;

    public ExecutorTask(Object target, Object payload, Object extra, int kind) {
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
                String str = (String) payload;
                List list = (List) extra;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(str, "$sql");
                Intrinsics.checkNotNullParameter(list, "$inputArguments");
                throw null;
            default:
                TaskRunner runner = (TaskRunner) target;
                Runnable runnable = (Runnable) payload;
                CompletableTask.Completion completion = (CompletableTask.Completion) extra;
                // Dereferences the runner only to throw NullPointerException early when it is
                // null, before its executor is read.
                runner.getClass();
                // Kind 2 of SerialDispatchTask runs the runnable, then completes the future or
                // calls fail() with the caught exception.
                runner.executor.execute(new SerialDispatchTask(2, runnable, completion));
                return;
        }
    }
}
