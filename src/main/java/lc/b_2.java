package lc;

/** Listens to analytics: a logs Crashlytics-origin events, b receives breadcrumbs. */
public final class b_2 {
    /**
     * Both start null and are public and mutable, so readers must allow for null.
     */
    public nc.a_2 a;
    public nc.d_2 b;
}
