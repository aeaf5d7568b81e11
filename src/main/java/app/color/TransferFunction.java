package app.color;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

/**
 * A colour-space transfer function, usable wherever Compose takes one.
 */
public interface TransferFunction extends DoubleFunction
{
    double apply( double value );

    @Override
    default double invoke( double value )
    {
        return apply( value );
    }
}
