package io.sentry;

/** A scope's trace propagation context, with fresh trace and span ids. */
public final class q1_2 {
    /**
     * A new PropagationContext for each instance, so every scope context starts with its own ids.
     */
    public final PropagationContext context = new PropagationContext();
}
