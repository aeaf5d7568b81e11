/*
 * Takes the exponent-th root of a value after raising negatives to zero, so with exponent 2 an
 * input of 9 gives 3 and -4 gives 0.
 */
package app.map.handlers;

import app.map.handlers.h;

public final class InversePowerScale implements h {
    public final double exponent;

    public InversePowerScale(double exponent) {
        this.exponent = exponent;
    }

    @Override // l1.h
    public final double f(double value) {
        double clamped = value;
        if (value < 0.0) {
            clamped = 0.0;
        }

        return Math.pow(clamped, 1.0 / this.exponent);
    }
}
