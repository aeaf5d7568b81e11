/*
 * Evaluates a two-piece curve from the owner's fields and forwards my-location clicks on the map
 * to a function held by the owner.
 */
package app.map.handlers;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

import app.map.handlers.h;
import app.map.handlers.t;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import rd.f0_2;

public final class LocationClickHandler implements h, GoogleMap.OnMyLocationClickListener {
    public final Object owner;

    public LocationClickHandler(Object owner) {
        this.owner = owner;
    }

    @Override // l1.h
    public final double f(double value) {
        t params = (t) this.owner;
        double b = params.b;
        // At or above e the result is (b*value+c)^a+f, and below e it is value*d+g. With a=2, b=1
        // and c=f=0, an input of 3 gives 9.
        return value >= params.e ? Math.pow(b * value + params.c, params.a) + params.f : value * params.d + params.g;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationClickListener
    public final void onMyLocationClick(Location location) {
        f0_2 node = (f0_2) this.owner;
        Intrinsics.checkNotNullParameter(node, "this$0");
        Intrinsics.checkNotNullParameter(location, "it");
        ((Function1<Object, Object>) node.b.f_4.getValue()).invoke(location);
    }
}
