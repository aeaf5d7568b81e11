package rd;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function1;

/** The map's input handler; h holds the callback for a long click of any info window. */
public final class u_2 implements b0_2 {
    public final MutableState<Object> h;

    public u_2(Function1<Object, Object> onInfoWindowLongClick) {
        h = SnapshotStateKt.mutableStateOf(onInfoWindowLongClick, SnapshotStateKt.structuralEqualityPolicy());
    }
}
