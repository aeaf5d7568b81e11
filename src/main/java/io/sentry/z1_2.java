package io.sentry;

public final class z1_2 {
    /**
     * Private constructor: the class only holds the callback interface and is never instantiated.
     */
    private z1_2() {
    }

    /** Sets up the options before Sentry starts. */
    public interface a_2 {
        void a(SentryOptions options);
    }
}
