package androidx.activity;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.fragment.app.Fragment;

import com.google.firebase.encoders.FieldDescriptor;

import com.google.android.gms.internal.mlkit_common.zzay;

public final class s_2 implements DoubleFunction, VisualTransformation
{
    /**
     * Converts a linear intensity value to an sRGB-encoded value. The sign of the input is kept, so
     * values outside of the 0.0-1.0 range, such as negative values, may be produced. Clamp the result
     * if needed.
     *
     * @param linearComponent linear intensity value (linear red, green, or blue value)
     * @return sRGB-encoded value
     */
    @Override
    public double invoke( final double linearComponent )
    {
        double magnitude;
        // Works on the magnitude; the sign is restored at the end, so the curve is mirrored for
        // negative input.
        if ( linearComponent < 0.0 ) {
            magnitude = -linearComponent;
        } else {
            magnitude = linearComponent;
        }

        double divisor;
        // Below 0.0031308 the linear segment is used. At or above it the power curve is used; both
        // meet near that point.
        if ( magnitude >= 0.0031308049535603718 ) {
            // 0.41666 is 1/2.4. 0.05213 and 0.94787 are 0.055/1.055 and 1/1.055, so this gives
            // (1.055 * m^(1/2.4) - 0.055). Linear 0.5 gives about 0.7354.
            magnitude = Math.pow( magnitude, 0.4166666666666667 ) - 0.05213270142180095;
            divisor = 0.9478672985781991;
        } else {
            // Dividing by 1/12.92 multiplies by 12.92: 0.001 becomes 0.01292.
            divisor = 0.07739938080495357;
        }

        // copySign keeps the input's sign, so -0.5 gives about -0.7354, and -0.0 stays -0.0.
        return Math.copySign( magnitude / divisor, linearComponent );
    }


    @Override
    public TransformedText filter( AnnotatedString text )
    {
        // Leaves the text unchanged; the identity offset mapping keeps cursor positions one to
        // one.
        return new TransformedText( text, OffsetMapping.Companion.getIdentity() );
    }


    /**
     * The request code becomes a property of the descriptor before it is built.
     */
    public static FieldDescriptor b( int requestCode, FieldDescriptor.Builder intent )
    {
        zzay builder = new zzay();
        builder.zza( requestCode );
        intent.withProperty( builder.zzb() );
        return intent.build();
    }


    public static String c( String fragmentClass, Fragment fragment, String childFragment )
    {
        return new StringBuilder( fragmentClass ).append( fragment ).append( childFragment ).toString();
    }

    public static String d( String first, String second )
	{
		return new StringBuilder( first ).append( second ).toString();
	}

    /**
     * Only 1, 2 and 3 have names; anything else gives the text "null".
     */
    public static String e( int variance )
    {
        if ( variance == 1 ) {
            return "INVARIANT";
        } else if ( variance == 2 ) {
            return "IN";
        } else if ( variance == 3 ) {
            return "OUT";
		}
		return "null";
	}

    /**
     * Only 1 and 2 have names; anything else gives the text "null".
     */
    public static String g( int reason )
    {
        if ( reason == 1 ) {
            return "BoundReached";
        } else if ( reason == 2 ) {
            return "Finished";
		}
		return "null";
	}
}
