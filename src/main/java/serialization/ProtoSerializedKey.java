package serialization;

import com.google.crypto.tink.shaded.protobuf.ByteString;

import proto.PrefixType;

/** A key serialized as a proto message: its type URL, the message bytes, prefix type and id. */
public final class ProtoSerializedKey implements Serialization {
    public final String typeUrl;
    public final ByteString value;
    public final PrefixType outputPrefixType;
    /**
     * This is an Integer rather than an int, so a key with no id requirement can hold null.
     */
    public final Integer idRequirement;

    public ProtoSerializedKey(String typeUrl, ByteString value, PrefixType outputPrefixType, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.outputPrefixType = outputPrefixType;
        this.idRequirement = idRequirement;
    }
}
