package proto;

import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/** The Tink {@link AesEaxKey} proto message. */
public final class AesEaxKeyProto {
    private final AesEaxKey message;

    private AesEaxKeyProto(AesEaxKey message) {
        this.message = message;
    }

    public static AesEaxKeyProto parseFrom(ByteString value, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new AesEaxKeyProto(AesEaxKey.parseFrom(value, registry));
    }

    public int getVersion() {
        return message.getVersion();
    }

    public ByteString getKeyValue() {
        return message.getKeyValue();
    }

    public com.google.crypto.tink.proto.AesEaxParams getParams() {
        return message.getParams();
    }
}
