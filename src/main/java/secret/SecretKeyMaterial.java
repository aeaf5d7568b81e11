package secret;

import bytes.ImmutableBytes;

import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.util.SecretBytes;

/** Key bytes held as Tink {@link SecretBytes}. */
public final class SecretKeyMaterial {
    public final SecretBytes secretBytes;

    public SecretKeyMaterial(ImmutableBytes bytes) {
        // copyFrom copies the bytes, so later changes to the source array don't reach the key.
        this.secretBytes = SecretBytes.copyFrom(bytes.bytes.toByteArray(), InsecureSecretKeyAccess.get());
    }
}
