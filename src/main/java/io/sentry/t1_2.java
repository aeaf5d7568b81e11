package io.sentry;

/** Runs with a scope. */
public interface t1_2 {
    /**
     * Implementations that change the scope's transaction b should do it under lock n, as a()
     * does.
     */
    void d(s1_2 scope);
}
