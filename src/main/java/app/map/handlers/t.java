package app.map.handlers;

/**
 * The parameters of an ICC parametric transfer curve: exponent a, scale b, offset c, linear slope
 * d, threshold e between the linear and power parts, and offsets f and g.
 */
public final class t {
    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double e;
    public final double f;
    public final double g;

    /**
     * Values are stored as given, in the order a through g, with no range checks.
     */
    public t(double a, double b, double c, double d, double e, double f, double g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
