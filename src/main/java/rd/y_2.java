package rd;

import java.util.ArrayList;

/** Applies a composition to a map; e holds its nodes. */
public final class y_2 {
    public final ArrayList<b0_2> e = new ArrayList<>();
}
