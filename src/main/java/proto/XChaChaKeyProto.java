package proto;

import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

/** The Tink {@link XChaCha20Poly1305Key} proto message. */
public final class XChaChaKeyProto {
    private final XChaCha20Poly1305Key message;

    private XChaChaKeyProto(XChaCha20Poly1305Key message) {
        this.message = message;
    }

    public static XChaChaKeyProto parseFrom(ByteString value, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return new XChaChaKeyProto(XChaCha20Poly1305Key.parseFrom(value, registry));
    }

    public int getVersion() {
        return message.getVersion();
    }

    public ByteString getKeyValue() {
        return message.getKeyValue();
    }
}
