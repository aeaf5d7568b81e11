package app.tasks;

/** Passes table invalidations between the app's processes that share a database. */
public final class MultiInstanceInvalidationClient {
    public final InvalidationTracker invalidationTracker;

    public MultiInstanceInvalidationClient(InvalidationTracker invalidationTracker) {
        this.invalidationTracker = invalidationTracker;
    }
}
