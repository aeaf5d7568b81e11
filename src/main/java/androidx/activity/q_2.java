package androidx.activity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_common.zzbc;

import java.util.Collections;
import java.util.HashMap;

public final class q_2
{

    /**
     * 1 gives "OK", 2 gives "BAD_CONFIG", and any other code gives the text "null".
     */
    public static String h( final int status )
    {
        if ( status == 1 ) {
            return "OK";
        } else if ( status == 2 ) {
            return "BAD_CONFIG";
        }
        
        return "null";
    }

    // Accepts only the codes 1 to 4.
    public static int a( final int code )
    {
        if ( code == 1 ) {
            return 1;
        } else if ( code == 2 ) {
            return 2;
        } else if ( code == 3 ) {
            return 3;
        }
        // Any code outside 1 to 4 throws NullPointerException through "throw null".
        if ( code != 4 ) {
            throw null;
        }

        return 4;
    }

    /**
     * Integer.hashCode returns its argument, so result 3, hashCode 10, codeHash 31 gives (3 + 10)
     * * 31 = 403. Overflow wraps silently.
     */
    public static int b( int result, int hashCode, final int codeHash )
    {
        return ( Integer.hashCode( result ) + hashCode ) * codeHash;
    }

    public static zzbc c( zzbc annotation, HashMap annotationValues, zzbc type,
            HashMap types, int annotation2 )
    {
        annotationValues.put( annotation.annotationType(), type );
        Collections.unmodifiableMap( new HashMap<>( types ) );
        zzay builder = new zzay();
        builder.zza( annotation2 );
        return builder.zzb();
    }

    /**
     * Null passes; any non-null value throws ClassCastException.
     */
    public static void g( Object value ) {
        if(value != null)
            throw new ClassCastException();
    }

    public static String d( String name, int i, String descriptor )
    {
        return new StringBuilder( name ).append( i ).append( descriptor ).toString();
    }

    /**
     * Prefix 7, middle "x", second 9, suffix ")" with prefix "(" gives "(7x9)". The builder is
     * returned unfinished so callers can keep appending.
     */
    public static StringBuilder e( String prefix, int first, String middle, int second, String suffix )
    {
        return new StringBuilder( prefix ).append( first ).append( middle ).append( second ).append( suffix );
    }

    public static StringBuilder f( String value, String expression )
    {
        Intrinsics.checkNotNullExpressionValue( value, expression );
        return new StringBuilder();
    }

}
