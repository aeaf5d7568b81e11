package aead;

import com.google.crypto.tink.aead.AesEaxKey;

import java.security.GeneralSecurityException;

import key.ParsedKey;
import secret.SecretKeyMaterial;

/** Builds Tink {@link AesEaxKey}s. */
public final class AesEaxSecretKey {
    private AesEaxSecretKey() {
    }

    public static final class Builder {
        public AesEaxParams parameters;
        public SecretKeyMaterial keyBytes;
        public Integer idRequirement;

        /**
         * parameters and keyBytes must be set first. Tink rejects an idRequirement that does not
         * match the variant: it must be null exactly for NO_PREFIX.
         */
        public ParsedKey build() throws GeneralSecurityException {
            return new ParsedKey(AesEaxKey.builder().setParameters(parameters.parameters).setKeyBytes(keyBytes.secretBytes).setIdRequirement(idRequirement).build());
        }
    }
}
