/*
 * Raises a value to a fixed exponent after raising negatives to zero, which keeps Math.pow from
 * returning NaN for fractional exponents; with exponent 2, an input of 3 gives 9.
 */
package app.map.handlers;

import app.map.handlers.h;

public final class PowerScale implements h {

    public final double exponent;

    public PowerScale(double exponent) {
        this.exponent = exponent;
    }

    @Override // l1.h
    public final double f(double value) {
        double inputValue = value;
        
        if (value < 0.0) {
            inputValue = 0.0;
        }

        return Math.pow(inputValue, this.exponent);
    }

}
