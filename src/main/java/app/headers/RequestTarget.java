package app.headers;

/**
 * A source that names the target of a request.
 */
public interface RequestTarget
{
    String getTarget();
}
