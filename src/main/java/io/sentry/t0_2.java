package io.sentry;

public final class t0_2 {
    /**
     * Private constructor: the class only groups the nested interface and is never instantiated.
     */
    private t0_2() {
    }

    /** Reads the next value of a JSON object being deserialized. */
    public interface b_2 {
        Object a();
    }
}
