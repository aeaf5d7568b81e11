package executors;

import java.util.concurrent.Executor;

/** Runs work on an executor. */
public final class TaskRunner {
    public final Executor executor;

    /**
     * The executor is stored as given; a null one is not rejected here.
     */
    public TaskRunner(Executor executor) {
        this.executor = executor;
    }
}
