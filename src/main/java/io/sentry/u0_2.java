package io.sentry;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/** Reads the values of Sentry JSON through {@link JsonObjectReader}. */
public final class u0_2 {
    public final JsonObjectReader reader;

    /**
     * Each instance owns one JsonObjectReader over the given Reader, and values come out in stream
     * order.
     */
    public u0_2(Reader reader) {
        this.reader = new JsonObjectReader(reader);
    }

    /** The next string, or null for a JSON null. */
    public Object y() {
        // IOException is rethrown unchecked, so these methods declare no throws; the original
        // stays as the cause.
        try {
            return reader.nextStringOrNull();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next boolean, or null for a JSON null. */
    public Object D0() {
        try {
            return reader.nextBooleanOrNull();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
