package app.tasks;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs its commands one after another on another executor, in the order they came. */
public final class SequentialExecutor implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.offer(new SerialDispatchTask(0, command, this));
        // While a task is active, new commands only queue and are later taken in arrival order.
        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void scheduleNext() {
        // active becomes null once the queue is empty, which lets the next execute start the chain
        // again.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
