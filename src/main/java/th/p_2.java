package th;

import java.util.List;

import kotlin.text.StringsKt;

public final class p_2 {

    private p_2() {
    }

    /** Splits text at each of the delimiters. */
    public static List<String> Q0(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
