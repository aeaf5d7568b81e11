package androidx.activity;

import com.bumptech.glide.util.Preconditions;

import java.util.Collections;
import java.util.List;

public final class r
{
    public static <T> T y0( final T value )
    {
        return Preconditions.checkNotNull( value );
    }

    public static <T> List<T> O0( final T element )
    {
        return Collections.singletonList( element );
    }
}
