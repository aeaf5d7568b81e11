package mac;

import com.google.crypto.tink.mac.HmacKey;

import java.security.GeneralSecurityException;

import key.ParsedKey;
import secret.SecretKeyMaterial;

/** Builds Tink {@link HmacKey}s. */
public final class HmacSecretKey {
    private HmacSecretKey() {
    }

    public static final class Builder {
        public HmacParams parameters;
        public SecretKeyMaterial keyBytes;
        public Integer idRequirement;

        public ParsedKey build() throws GeneralSecurityException {
            // parameters and keyBytes are dereferenced, so both must be set. idRequirement may
            // stay null for a key with no ID requirement.
            return new ParsedKey(HmacKey.builder().setParameters(parameters.parameters).setKeyBytes(keyBytes.secretBytes).setIdRequirement(idRequirement).build());
        }
    }
}
