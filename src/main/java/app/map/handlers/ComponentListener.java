/*
 * Adapts one owner object to several unrelated callback interfaces. Each method casts the owner to
 * the one type it needs, so only the methods that match the object given to the constructor can
 * run without a ClassCastException. The callbacks cover handing over a crash-reporting component,
 * scope updates, a piecewise numeric curve and a map-loaded event, and they share nothing but the
 * owner.
 */
package app.map.handlers;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

import io.sentry.q1_2;
import io.sentry.s1_2;
import io.sentry.t0_2;
import io.sentry.t1_2;
import io.sentry.u0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.map.handlers.h;
import app.map.handlers.t;

import rd.f0_2;

public final class ComponentListener
        implements hd.a_2.a_3,
        ei.n_2.b_2,
        h,
        t0_2.b_2,
        GoogleMap.OnMapLoadedCallback,
        t1_2 {
    public final Object owner;

    public ComponentListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final Object a() {
        u0_2 source = (u0_2) this.owner;
        return source.y();
    }

    @Override // hd.a_2.a_3
    public final void b(hd.b_2 provider) {
        mc.c_2 component = (mc.c_2) this.owner;
        component.getClass();
        // Only the log call depends on the debug level; the provider's value is stored either way.
        boolean loggable = Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
        String message = "Crashlytics native component now available.";
        if (loggable) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        // The provider's value replaces whatever component.b held, through its set method.
        mc.a_2 nativeComponent = (mc.a_2) provider.get();
        component.b.set(nativeComponent);
    }

    public final void c(q1_2 value) {
        s1_2 scope = (s1_2) this.owner;
        // The argument is ignored, and scope.r always gets a new q1_2.
        scope.r = new q1_2();
    }

    @Override // io.sentry.t1_2
    public final void d(s1_2 scope) {
        Ref.ObjectRef<Object> transaction = (Ref.ObjectRef<Object>) this.owner;
        Intrinsics.checkNotNullParameter(transaction, "$transaction");
        Intrinsics.checkNotNullParameter(scope, "it");
        // Passes scope.b back to the caller through the captured reference.
        transaction.element = scope.b;
    }

    @Override // l1.h
    public final double f(double value) {
        t params = (t) this.owner;
        double result;
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double f = params.f;
        double g = params.g;
        // Reverses LocationClickHandler.f: the power branch solves (b*x+c)^a+f for x, and the
        // other branch removes g and divides by d. With a=2, b=1 and c=f=0, an input of 9 gives 3.
        if (value >= e * d) {
            double exponent = 1.0 / params.a;
            result = (Math.pow(value - f, exponent) - c) / b;
        } else {
            result = (value - g) / d;
        }

        return result;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
    public final void onMapLoaded() {
        f0_2 node = (f0_2) this.owner;
        Intrinsics.checkNotNullParameter(node, "this$0");
        ((Function0) node.b.d_4.getValue()).invoke();
    }
}
