package proto;

import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/** The Tink {@link HmacKey} proto message. */
public final class HmacKeyProto {
    private final HmacKey message;

    private HmacKeyProto(HmacKey message) {
        this.message = message;
    }

    public static HmacKeyProto parseFrom(ByteString value, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new HmacKeyProto(HmacKey.parseFrom(value, registry));
    }

    public int getVersion() {
        return message.getVersion();
    }

    public ByteString getKeyValue() {
        return message.getKeyValue();
    }

    public com.google.crypto.tink.proto.HmacParams getParams() {
        return message.getParams();
    }
}
