package db;

import androidx.sqlite.db.SupportSQLiteQuery;

/** A query with its SQL text and argument bindings. */
public interface SqlQuery extends SupportSQLiteQuery {
}
