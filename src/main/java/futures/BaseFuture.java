package futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A result that is set once, as a value or a failure, and that callers can wait for. */
public class BaseFuture {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    /**
     * Null until set. After that it holds the result, NULL_VALUE for a null result, or a Failure.
     * It is volatile so get sees a value set by another thread.
     */
    volatile Object value;

    /** Wakes the callers waiting in {@link #get()} once the value is set. */
    public static void complete(BaseFuture future) {
        // Waiters sleep on this monitor, so notifyAll must hold it. A getter that saw null keeps
        // the lock until it waits, so a value set before this lock is taken cannot be missed.
        synchronized (future) {
            future.notifyAll();
        }
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        // A loop, because wait can wake spuriously.
        while (value == null) {
            wait();
        }
        if (value instanceof Failure) {
            throw new ExecutionException(((Failure) value).cause);
        }
        // NULL_VALUE stands for a null result, since null itself means unset.
        return value == NULL_VALUE ? null : value;
    }

    /** The value of a future that failed. */
    public static final class Failure {
        public final Throwable cause;

        public Failure(Throwable cause) {
            this.cause = cause;
        }
    }

    public static final class AtomicHelper {
        /**
         * The field updater requires value to stay volatile and keep its name, or class setup
         * fails.
         */
        private static final AtomicReferenceFieldUpdater<BaseFuture, Object> VALUE = AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, Object.class, "value");

        public boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }
}
