package rd;

import com.google.android.gms.maps.GoogleMap;

/** A composed map: the map, its click callbacks and its camera position state. */
public final class f0_2 {
    public final GoogleMap a;
    public final MapClickListeners b;
    public final b_2 e;

    public f0_2(GoogleMap map, MapClickListeners listeners, b_2 cameraState) {
        this.a = map;
        this.b = listeners;
        this.e = cameraState;
    }
}
