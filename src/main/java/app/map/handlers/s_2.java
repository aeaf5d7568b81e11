package app.map.handlers;

/** A colour space's transfer function n, applied to inputs limited to its range e..f. */
public final class s_2 {
    public final h n;
    public final double e;
    public final double f;

    /**
     * The limits are stored as given. Nothing checks that e is at most f.
     */
    public s_2(h n, double e, double f) {
        this.n = n;
        this.e = e;
        this.f = f;
    }
}
