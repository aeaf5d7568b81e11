package r9;

import com.google.android.datatransport.runtime.TransportContext;

/** A transport's backend and priority, whose events are sent together. */
public final class s_2 {
    public final TransportContext a;

    public s_2(TransportContext context) {
        this.a = context;
    }
}
