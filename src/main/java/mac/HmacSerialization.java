package mac;

import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.HashType;

import java.security.GeneralSecurityException;

import proto.PrefixType;

/** The HMAC key serialization and the mapping of its proto enums. */
public final class HmacSerialization {
    private HmacSerialization() {
    }

    /**
     * A null hash throws NullPointerException at the switch. Any hash other than the five SHA
     * values fails with GeneralSecurityException giving its number.
     */
    public static HmacParameters.HashType toHashType(HashType hash) throws GeneralSecurityException {
        switch (hash) {
            case SHA1:
                return HmacParameters.HashType.SHA1;
            case SHA224:
                return HmacParameters.HashType.SHA224;
            case SHA256:
                return HmacParameters.HashType.SHA256;
            case SHA384:
                return HmacParameters.HashType.SHA384;
            case SHA512:
                return HmacParameters.HashType.SHA512;
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + hash.getNumber());
        }
    }

    /**
     * Only these four prefix types are accepted. A null one throws NullPointerException, and any
     * other fails with its number.
     */
    public static HmacParameters.Variant toVariant(PrefixType prefixType) throws GeneralSecurityException {
        switch (prefixType) {
            case TINK:
                return HmacParameters.Variant.TINK;
            case LEGACY:
                return HmacParameters.Variant.LEGACY;
            // RAW adds no output prefix, so it maps to NO_PREFIX; the other names carry over
            // unchanged.
            case RAW:
                return HmacParameters.Variant.NO_PREFIX;
            case CRUNCHY:
                return HmacParameters.Variant.CRUNCHY;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
        }
    }
}
