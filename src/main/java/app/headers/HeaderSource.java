package app.headers;

import java.util.Iterator;

/**
 * A source for headers, listing header keys and their values.
 */
public interface HeaderSource
{
    
    /**
     * Returns all header keys included in this source.
     *
     * @return An iterator of all header keys.
     */
    Iterator<String> keys();
    
    /**
     * Returns whether a key is included in this source.
     *
     * @param key
     *            Key to be checked.
     * @return {@code true} if key is included; otherwise {@code false}.
     */
    boolean contains( final String key );
    
    /**
     * Returns the value of a header.
     *
     * @param key
     *            Key to be looked up.
     * @return The value stored for the key.
     */
    String get( final String key );
}
