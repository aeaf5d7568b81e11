package ai;

import kotlin.ranges.RangesKt;

public final class u_2 {
    private u_2() {
    }

    /** The value limited to the range min..max. */
    public static double l(double value, double min, double max) {
        // l(1.5, 0.0, 1.0) gives 1.0. A min above max throws IllegalArgumentException.
        return RangesKt.coerceIn(value, min, max);
    }
}
