package androidx.fragment.app;

public final class b1_2 {
    private b1_2() {
    }

    public static String e(String first, String second) {
        return first + second;
    }
}
