package ef;

/** An int variable that a lambda captures and may change. */
public final class x_2 {
    public int n;
}
