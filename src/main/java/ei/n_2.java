package ei;

import io.sentry.q1_2;

public final class n_2 {
    /**
     * The private constructor keeps this type from being instantiated; it only nests an interface.
     */
    private n_2() {
    }

    /** Given the scope's propagation context. */
    public interface b_2 {
        void c(q1_2 context);
    }
}
