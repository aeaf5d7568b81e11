package rd;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/**
 * The map's click callbacks, each held in state so that a recomposition can swap it: b_4 map
 * click, d_4 map loaded, e_4 my-location button click, f_4 my-location click.
 */
public final class MapClickListeners {
    public final MutableState<Object> b_4;
    public final MutableState<Object> d_4;
    public final MutableState<Object> e_4;
    public final MutableState<Object> f_4;

    public MapClickListeners(Object onMapClick, Object onMapLoaded, Object onMyLocationButtonClick, Object onMyLocationClick) {
        b_4 = SnapshotStateKt.mutableStateOf(onMapClick, SnapshotStateKt.structuralEqualityPolicy());
        d_4 = SnapshotStateKt.mutableStateOf(onMapLoaded, SnapshotStateKt.structuralEqualityPolicy());
        e_4 = SnapshotStateKt.mutableStateOf(onMyLocationButtonClick, SnapshotStateKt.structuralEqualityPolicy());
        f_4 = SnapshotStateKt.mutableStateOf(onMyLocationClick, SnapshotStateKt.structuralEqualityPolicy());
    }
}
