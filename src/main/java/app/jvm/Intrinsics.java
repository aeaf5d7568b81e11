package app.jvm;

import java.util.Arrays;

/**
 * The Kotlin null checks, as the compiled code calls them.
 */
public final class Intrinsics
{
    private Intrinsics()
    {
    }

    public static void checkNotNull( Object value )
    {
        kotlin.jvm.internal.Intrinsics.checkNotNull( value );
    }

    public static void checkNotNullParameter( Object value, String paramName )
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter( value, paramName );
    }

    public static void checkNotNullExpressionValue( Object value, String expression )
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue( value, expression );
    }

    /**
     * Drops the frames up to and including the last one of the named class.
     */
    public static <T extends Throwable> T sanitizeStackTrace( String classNameToDrop, T throwable )
    {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int last = -1;
        for ( int i = 0; i < stackTrace.length; i++ ) {
            if ( classNameToDrop.equals( stackTrace[ i ].getClassName() ) ) {
                last = i;
            }
        }
        throwable.setStackTrace( Arrays.copyOfRange( stackTrace, last + 1, stackTrace.length ) );
        return throwable;
    }
}
