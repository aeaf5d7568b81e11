package app.headers;

/**
 * Adds a single value on top of the keyed lookups of HeaderSource.
 */
public interface ValueHeader extends HeaderSource
{
    String getValue();
}
