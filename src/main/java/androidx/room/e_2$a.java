package androidx.room;

import app.tasks.InvalidationTracker;

/** The observer through which a multi-instance client hears its own tracker; it is told nothing back. */
public abstract class e_2$a extends InvalidationTracker.Observer {
    /**
     * The names are the tables this observer watches.
     */
    protected e_2$a(String... tables) {
        super(tables);
    }
}
