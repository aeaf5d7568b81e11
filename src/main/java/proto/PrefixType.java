package proto;

/** How a key's output is prefixed, in the order and with the numbers of Tink's OutputPrefixType. */
public enum PrefixType {
    UNKNOWN_PREFIX(0), TINK(1), LEGACY(2), RAW(3), CRUNCHY(4);

    private final int number;

    PrefixType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
