package app.tasks;

/** The arguments that a query interceptor is shown with a query. */
public final class QueryProgram {
}
