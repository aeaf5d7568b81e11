package aead;

import com.google.crypto.tink.aead.AesEaxParameters;

import java.security.GeneralSecurityException;

/** AES-EAX parameters: key, IV and tag sizes in bytes and the output prefix variant. */
public final class AesEaxParams {
    public final AesEaxParameters parameters;

    /**
     * The builder takes plain ints, so a null size throws NullPointerException on unboxing; sizes
     * that Tink does not support fail build() with GeneralSecurityException.
     */
    public AesEaxParams(Integer keySizeBytes, Integer ivSizeBytes, Integer tagSizeBytes, Variant variant) throws GeneralSecurityException {
        this.parameters = AesEaxParameters.builder().setKeySizeBytes(keySizeBytes).setIvSizeBytes(ivSizeBytes).setTagSizeBytes(tagSizeBytes).setVariant(variant.variant).build();
    }

    /**
     * The private constructor limits callers to these three variants.
     */
    public static final class Variant {
        public static final Variant TINK = new Variant(AesEaxParameters.Variant.TINK);
        public static final Variant CRUNCHY = new Variant(AesEaxParameters.Variant.CRUNCHY);
        public static final Variant NO_PREFIX = new Variant(AesEaxParameters.Variant.NO_PREFIX);

        final AesEaxParameters.Variant variant;

        private Variant(AesEaxParameters.Variant variant) {
            this.variant = variant;
        }
    }
}
