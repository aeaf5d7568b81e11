package serialization;

import key.ParsedKey;

import java.security.GeneralSecurityException;

/** Parses serialized keys of one type. */
public final class KeyParser {
    /**
     * Not for instances; the class only holds the parsing function type.
     */
    private KeyParser() {
    }

    /**
     * Turns one serialization into a key. It throws GeneralSecurityException when it cannot.
     */
    public interface ParsingFunction {
        ParsedKey parseKey(Serialization serialization) throws GeneralSecurityException;
    }
}
