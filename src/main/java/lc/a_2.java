package lc;

import java.util.ArrayList;

/**
 * Stands in for analytics until it is available: a is the event logger, b the breadcrumb source
 * and c the breadcrumb handlers registered meanwhile.
 */
public final class a_2 {
    public nc.a_2 a;
    public nc.d_2 b;
    /**
     * Created empty with the instance, so handlers can be queued while a and b are still null.
     */
    public final ArrayList<oc.a_2> c = new ArrayList<>();
}
