package mc;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the native crash reporting component once it becomes available. */
public final class c_2 {
    /**
     * Starts empty; get() returns null until a component is set.
     */
    public final AtomicReference<a_2> b = new AtomicReference<>();
}
