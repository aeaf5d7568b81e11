package executors;

import futures.BaseFuture;

/** The result of work run elsewhere, completed through its {@link Completion}. */
public final class CompletableTask extends BaseFuture {
    public final Forwarder completion = new Forwarder(this);

    /** Completes a task with the outcome of its work. */
    public interface Completion {
    }

    public static final class Forwarder implements Completion {
        public final CompletableTask this$0;

        Forwarder(CompletableTask task) {
            this.this$0 = task;
        }

        public void fail(Throwable error) {
            // The first completion wins: the swap succeeds only while value is still null, and
            // only then are waiters woken. A null error still completes as a failure.
            if (ATOMIC_HELPER.compareAndSetValue(this$0, null, new Failure(error))) {
                complete(this$0);
            }
        }
    }
}
