package app.headers;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A source for headers, containing values listed under their corresponding keys. Keys are compared
 * case-insensitively.
 */
public class HeaderMap implements HeaderSource
{
    public final TreeMap<String, String> entries;


    public HeaderMap()
    {
        // "Host" and "host" are one key. A later put replaces the value but keeps the first
        // spelling. A null key throws NullPointerException.
        this.entries = new TreeMap<String, String>( String.CASE_INSENSITIVE_ORDER );
    }


    @Override
    public final Iterator<String> keys()
    {
        // A read-only view; calling remove on the iterator throws UnsupportedOperationException.
        return Collections.unmodifiableSet( this.entries.keySet() ).iterator();
    }

    @Override
    public final boolean contains( final String key )
    {
        return this.entries.containsKey( key );
    }

    public final void put( final String key, final String value )
    {
        this.entries.put( key, value );
    }
    
    /**
     * Returns the value for a key, or an empty string when none is stored.
     */
    @Override
    public final String get( final String key )
    {
        String value = this.entries.get( key );
        // An absent key and an empty or null value all give "". Use contains to tell them apart.
        return ( value == null ) ? "" : value;
    }
}
