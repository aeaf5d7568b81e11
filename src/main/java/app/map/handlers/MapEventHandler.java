/*
 * Bundles callbacks for crash-reporting setup, scope cleanup, bundle forwarding, a bounded curve
 * and camera movement, each casting the shared owner to the type it needs. Only camera moves touch
 * the map: they copy its current position into node.e.c.
 */
package app.map.handlers;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.SentryOptions;
import io.sentry.i3_2;
import io.sentry.s1_2;
import io.sentry.t1_2;
import io.sentry.z1_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.map.handlers.h;
import app.map.handlers.s_2;

import rd.f0_2;

public final class MapEventHandler
        implements t1_2, nc.a_2, z1_2.a_2, h, GoogleMap.OnCameraMoveListener {
    public final Object owner;

    public MapEventHandler(Object owner) {
        this.owner = owner;
    }

    @Override // io.sentry.z1_2.a_2
    public final void a(SentryOptions config) {
        Ref.ObjectRef<Object> env = (Ref.ObjectRef<Object>) this.owner;
        SentryAndroidOptions options = (SentryAndroidOptions) config;
        Intrinsics.checkNotNullParameter(env, "$env");
        Intrinsics.checkNotNullParameter(options, "options");
        // The environment is set before the DSN. Only an element equal to "production" selects the
        // production DSN; any other value, including null, gets the non-production one.
        options.setEnvironment((String) env.element);
        if (!Intrinsics.areEqual(env.element, "production")) {
            options.setDsn("YOUR_NON_PRODUCTION_SENTRY_DSN");
            return;
        }
        options.setDsn("YOUR_PRODUCTION_SENTRY_DSN");
    }

    @Override // io.sentry.t1_2
    public final void d(s1_2 scope) {
        i3_2 transaction = (i3_2) this.owner;
        // Throws NullPointerException early if the owner is null.
        transaction.getClass();
        synchronized (scope.n) {
            // This identity check runs under scope.n's lock, so scope.a() runs only while this
            // exact transaction is still the one in scope.b.
            if (scope.b == transaction) {
                scope.a();
            }
        }
    }

    @Override // nc.a_2
    public final void e(Bundle bundle) {
        lc.a_2 receiver = (lc.a_2) this.owner;
        receiver.a.e(bundle);
    }

    @Override // l1.h
    public final double f(double value) {
        s_2 clamped = (s_2) this.owner;
        // The value is first passed through ai.u_2.l with bounds e and f, and that result goes to
        // n.f.
        return clamped.n.f(ai.u_2.l(value, clamped.e, clamped.f));
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
    public final void onCameraMove() {
        f0_2 node = (f0_2) this.owner;
        Intrinsics.checkNotNullParameter(node, "this$0");
        rd.b_2 state = node.e;
        CameraPosition cameraPosition = node.a.getCameraPosition();
        Intrinsics.checkNotNullExpressionValue(cameraPosition, "map.cameraPosition");
        // Runs on every camera move, so state.c follows the camera continuously.
        state.c.setValue(cameraPosition);
    }
}
