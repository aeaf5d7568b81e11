package gc;

import android.os.Bundle;

/** Connects to the analytics SDK: registers listeners for an event origin and logs events. */
public interface a_2 {
    /** A handle for the registration, or null if a listener already holds that origin. */
    Object b(String origin, lc.b_2 listener);

    void a(String origin, Bundle params);
}
