package ef;

/** A variable that a lambda captures and may change. */
public final class z_2 {
    public Object n;
}
