package persistence;

/** The event store's SQLite database helpers. */
public final class SqlEventStore {
    private SqlEventStore() {
    }

    /** Reads a query result (or handles a failure) inside a database operation. */
    public interface Function {
        Object apply(Object obj);
    }
}
