package rd;

import com.google.android.gms.maps.model.Marker;

import kotlin.jvm.functions.Function1;

/** A marker of a composed map; g is called on a long click of its info window. */
public final class l1_2 implements b0_2 {
    public final Marker b;
    public final Function1<Object, Object> g;

    public l1_2(Marker marker, Function1<Object, Object> onInfoWindowLongClick) {
        this.b = marker;
        this.g = onInfoWindowLongClick;
    }
}
