package androidx.activity;

import androidx.compose.foundation.layout.VerticalAlignElement;
import androidx.compose.ui.e_2;
import androidx.fragment.app.b1_2;

import app.jvm.Intrinsics;
import app.runtime.ComposerImpl;
import app.runtime.RestartScope;

public final class f_2 {

    /**
     * Appends the value and the character, then returns the whole text of the builder.
     */
    public static String c(StringBuilder builder, float value, char c) {
        // Returns the whole builder text, not only the appended part: "w=" with 1.5f and 'x' gives
        // "w=1.5x".
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    /**
     * Reports four flags to the composer and ends the restart group.
     */
    public static RestartScope d(ComposerImpl composer, boolean first, boolean second, boolean third,
            boolean fourth) {
        // All four flags are reported, in this order, before the group ends.
        composer.changed(first);
        composer.changed(second);
        composer.changed(third);
        composer.changed(fourth);
        return composer.endRestartGroup();
    }

    public static e_2 a(e_2 modifier) {
        // Returns a new modifier with VerticalAlignElement chained after the given one.
        return modifier.j(new VerticalAlignElement(androidx.compose.ui.Alignment.Companion.getCenterVertically()));
    }

    public static String b(String first, String second, String third) {
        // A null second or third part is appended as "null"; a null first part throws
        // NullPointerException.
        return new StringBuilder(first).append(second).append(third).toString();
    }

	/**
	 * Throws a NullPointerException naming the value when the flag is zero.
	 */
	public static void e(int flag, String name) {
		// Any non-zero flag returns without effect.
		if (flag == 0) {
			NullPointerException exception = new NullPointerException(b1_2.e(name, " must not be null"));
			Intrinsics.sanitizeStackTrace(Intrinsics.class.getName(), exception);
			throw exception;
		}
	}
}
