package aead;

import com.google.crypto.tink.aead.XChaCha20Poly1305Key;

import java.security.GeneralSecurityException;

import key.ParsedKey;
import secret.SecretKeyMaterial;

/** Creates Tink {@link XChaCha20Poly1305Key}s. */
public final class XChaChaKey {
    private XChaChaKey() {
    }

    /**
     * The key material must be 32 bytes. idRequirement must be null for NO_PREFIX and set for the
     * other variants.
     */
    public static ParsedKey create(XChaChaParams.Variant variant, SecretKeyMaterial keyBytes, Integer idRequirement) throws GeneralSecurityException {
        return new ParsedKey(XChaCha20Poly1305Key.create(variant.variant, keyBytes.secretBytes, idRequirement));
    }
}
