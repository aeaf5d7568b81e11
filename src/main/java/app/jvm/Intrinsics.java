package app.jvm;

import java.util.Arrays;

/**
 * The stack-trace trimming of the Kotlin null checks, which the Kotlin runtime keeps to itself.
 */
public final class Intrinsics
{
    private Intrinsics()
    {
    }

    /**
     * Drops the frames up to and including the last one of the named class.
     */
    public static <T extends Throwable> T sanitizeStackTrace( String classNameToDrop, T throwable )
    {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // With no match, last stays -1 and the whole trace is kept. The last match wins, not the
        // first.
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
