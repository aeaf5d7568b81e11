package z9;

/** Runs work while holding the event store's lock. */
public interface b_2 {
    /** The work to run under the lock. */
    interface a_2 {
        /**
         * Its result is what the critical section returns.
         */
        Object d();
    }
}
