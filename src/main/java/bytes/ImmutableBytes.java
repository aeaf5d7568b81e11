package bytes;

import com.google.crypto.tink.util.Bytes;

/** A copy of a byte array that cannot change (Tink {@link Bytes}). */
public final class ImmutableBytes {
    public final Bytes bytes;

    private ImmutableBytes(Bytes bytes) {
        this.bytes = bytes;
    }

    public static ImmutableBytes copyOf(byte[] data) {
        return new ImmutableBytes(Bytes.copyFrom(data));
    }
}
