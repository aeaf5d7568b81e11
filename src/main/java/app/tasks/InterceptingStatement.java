package app.tasks;

/** A compiled statement whose executions a query interceptor sees before they run. */
public final class InterceptingStatement {
}
