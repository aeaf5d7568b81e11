package io.sentry;

/** A scope: its propagation context r and its current transaction b, guarded by lock n. */
public final class s1_2 {
    public final Object n = new Object();
    /**
     * The shown write happens under n; volatile lets readers skip the lock and still see it.
     */
    public volatile Object b;
    public q1_2 r = new q1_2();

    /** Clears the current transaction. */
    public void a() {
        synchronized (n) {
            b = null;
        }
    }
}
