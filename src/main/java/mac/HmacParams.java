package mac;

import com.google.crypto.tink.mac.HmacParameters;

import java.security.GeneralSecurityException;

/** HMAC parameters: key and tag sizes in bytes, hash function and output prefix variant. */
public final class HmacParams {
    public final HmacParameters parameters;

    private HmacParams(HmacParameters parameters) {
        this.parameters = parameters;
    }

    public static final class Builder {
        public Integer keySizeBytes;
        public Integer tagSizeBytes;
        public HmacParameters.HashType hashType;
        public HmacParameters.Variant variant;

        /**
         * keySizeBytes and tagSizeBytes unbox to int here, so a null one throws
         * NullPointerException. All four fields must be set before build.
         */
        public HmacParams build() throws GeneralSecurityException {
            return new HmacParams(HmacParameters.builder().setKeySizeBytes(keySizeBytes).setTagSizeBytes(tagSizeBytes).setHashType(hashType).setVariant(variant).build());
        }
    }
}
