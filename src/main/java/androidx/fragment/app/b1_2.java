package androidx.fragment.app;

public final class b1_2
{
    public static String e( final String first, final String second )
    {
        // Java string concatenation turns a null argument into "null", e.g. e(null, "x") is
        // "nullx".
        return first + second;
    }
}
