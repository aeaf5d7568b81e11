package u3;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/** Window insets; b is the insets that are all used up. */
public final class i1_2 {
    public static final i1_2 b = new i1_2(WindowInsetsCompat.CONSUMED);

    public final WindowInsetsCompat insets;

    public i1_2(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** The insets of the given types: a left, b top, c right, d bottom. */
    public Sides a(int typeMask) {
        return new Sides(insets.getInsets(typeMask));
    }

    public static final class Sides {
        public final int a;
        public final int b;
        public final int c;
        public final int d;

        Sides(Insets insets) {
            a = insets.left;
            b = insets.top;
            c = insets.right;
            d = insets.bottom;
        }
    }
}
