package o9;

/** The name of the format that an event's payload is encoded in. */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
