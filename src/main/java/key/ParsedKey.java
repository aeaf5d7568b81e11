package key;

import com.google.crypto.tink.Key;

/** A key that a key parser read from its serialized form. */
public final class ParsedKey {
    /**
     * Holds the parsed Tink key as it comes; the wrapper adds no checks.
     */
    public final Key key;

    public ParsedKey(Key key) {
        this.key = key;
    }
}
