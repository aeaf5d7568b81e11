package io.sentry;

/** A transaction that a scope may hold as its current one. */
public final class i3_2 {
    /**
     * Set once at construction; a transaction's name cannot change afterwards.
     */
    public final String name;

    public i3_2(String name) {
        this.name = name;
    }
}
