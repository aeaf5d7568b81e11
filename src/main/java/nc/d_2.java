package nc;

import java.util.ArrayList;
import java.util.List;

/** Passes the breadcrumbs of analytics events on to the handlers registered with it. */
public final class d_2 {
    public final List<oc.a_2> handlers = new ArrayList<>();

    public void a(oc.a_2 handler) {
        handlers.add(handler);
    }
}
