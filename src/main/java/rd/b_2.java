package rd;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import com.google.android.gms.maps.model.CameraPosition;

/** The camera position of a map, held in state. */
public final class b_2 {
    public final MutableState<CameraPosition> c;

    public b_2(CameraPosition position) {
        c = SnapshotStateKt.mutableStateOf(position, SnapshotStateKt.structuralEqualityPolicy());
    }
}
