package persistence;

import transport.PayloadEncoding;

/** The event store's SQLite database helpers. */
public final class SqlEventStore {
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    private SqlEventStore() {
    }

    /** Reads a query result (or handles a failure) inside a database operation. */
    public interface Function {
        Object apply(Object obj);
    }
}
