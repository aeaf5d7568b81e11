package app.tasks;

/** A database whose queries a query interceptor sees before they run. */
public final class InterceptingDatabase {
}
