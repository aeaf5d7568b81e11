package rd;

import com.google.android.gms.maps.model.Marker;

/** A marker of a composed map; g is called on a long click of its info window. */
public final class l1_2 implements b0_2 {
    public final Marker b;
    public final df.l_2 g;

    public l1_2(Marker marker, df.l_2 onInfoWindowLongClick) {
        this.b = marker;
        this.g = onInfoWindowLongClick;
    }
}
