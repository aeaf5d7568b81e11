package androidx.lifecycle;

import android.os.Bundle;

/** Logs analytics events with the Crashlytics origin "clx". */
public final class s_2 implements nc.a_2 {
    private final gc.a_2 connector;

    public s_2(gc.a_2 connector) {
        this.connector = connector;
    }

    @Override
    public void e(Bundle params) {
        // The bundle goes to the connector as given, unchecked.
        connector.a("clx", params);
    }
}
