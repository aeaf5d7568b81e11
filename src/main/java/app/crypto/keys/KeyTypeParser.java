/*
 * Gathers several callbacks: a selection rule built from raw offsets, a cursor function that turns
 * a timeout cause into an exception, and a key parser for XChaCha20-Poly1305 or HMAC protobuf
 * keys. It also holds a JSON reader for binary-image entries and an extractor of the app's target
 * SDK level. Only parseKey reads kind, fixed at construction: 3 selects XChaCha20-Poly1305 and
 * every other value, including 0, selects HMAC. Each key path checks the type URL and proto
 * version, derives a variant from the output prefix type, and wraps the key bytes as secret
 * material together with the serialization's id requirement.
 */
package app.crypto.keys;

import aead.XChaChaKey;
import aead.XChaChaParams;
import bytes.ImmutableBytes;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import key.ParsedKey;
import mac.HmacParams;
import mac.HmacSecretKey;
import mac.HmacSerialization;
import persistence.SqlEventStore;
import platforminfo.LibraryVersion;
import proto.HmacKeyProto;
import proto.PrefixType;
import proto.XChaChaKeyProto;
import report.BinaryImageInfo;
import report.CrashReport;
import reportjson.ReportJsonTransform;
import secret.SecretKeyMaterial;
import serialization.KeyParser;
import serialization.ProtoSerializedKey;
import serialization.Serialization;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class KeyTypeParser implements SelectionRule, SqlEventStore.Function, KeyParser.ParsingFunction, LibraryVersion.Extractor, ReportJsonTransform.ObjectParser {
    // Selects which key format parseKey handles.
    public final int kind;

    public KeyTypeParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        SelectableInfo info = layout.currentInfo;
        // Builds the selection straight from the current info's raw start and end offsets with no
        // boundary snapping; the third argument is true only when the layout's cross status equals
        // 1.
        return new Selection(info.anchorAt(info.rawStartOffset), info.anchorAt(info.rawEndOffset), layout.crossStatus() == 1);
    }

    @Override
    public final Object apply(Object obj) {
        // Always throws; the argument becomes the exception's cause, so it must be a Throwable or
        // the cast fails with ClassCastException.
        throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
    }

    @Override
    public final ParsedKey parseKey(Serialization serialization) throws java.security.GeneralSecurityException {
        switch (kind) {
            case 3: {
                ProtoSerializedKey serializedKey = (ProtoSerializedKey) serialization;
                // Rejects other key types with an unchecked IllegalArgumentException before any
                // decoding.
                if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    XChaChaKeyProto keyProto = XChaChaKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry());
                    // Only proto version 0 is accepted; any other version reaches the throw after
                    // this block.
                    if (keyProto.getVersion() == 0) {
                        PrefixType outputPrefixType = serializedKey.outputPrefixType;
                        // Prefix type positions map as 1 to TINK, 2 and 4 to CRUNCHY, 3 to
                        // NO_PREFIX; any other position throws, reporting the enum's wire number.
                        int ordinal = outputPrefixType.ordinal();
                        XChaChaParams.Variant variant;
                        if (ordinal == 1) {
                            variant = XChaChaParams.Variant.TINK;
                        } else if (ordinal == 2) {
                            variant = XChaChaParams.Variant.CRUNCHY;
                        } else if (ordinal == 3) {
                            variant = XChaChaParams.Variant.NO_PREFIX;
                        } else if (ordinal == 4) {
                            variant = XChaChaParams.Variant.CRUNCHY;
                        } else {
                            throw new java.security.GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                        }
                        // No key size or parameter message is checked on this path; the factory
                        // receives only the variant, the key bytes and the id requirement.
                        return XChaChaKey.create(variant, new SecretKeyMaterial(ImmutableBytes.copyOf(keyProto.getKeyValue().toByteArray())), serializedKey.idRequirement);
                    }
                    throw new java.security.GeneralSecurityException("Only version 0 keys are accepted");
                } catch (InvalidProtocolBufferException unused) {
                    throw new java.security.GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
            }
            default: {
                ProtoSerializedKey serializedKey = (ProtoSerializedKey) serialization;
                if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKeyProto keyProto = HmacKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new java.security.GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    HmacParams.Builder paramsBuilder = new HmacParams.Builder();
                    // Key size is taken from the actual key byte length, so the parameters always
                    // describe the stored bytes; tag size and hash come from the proto's params.
                    paramsBuilder.keySizeBytes = keyProto.getKeyValue().size();
                    paramsBuilder.tagSizeBytes = keyProto.getParams().getTagSize();
                    paramsBuilder.hashType = HmacSerialization.toHashType(keyProto.getParams().getHash());
                    paramsBuilder.variant = HmacSerialization.toVariant(serializedKey.outputPrefixType);
                    HmacParams params = paramsBuilder.build();
                    HmacSecretKey.Builder keyBuilder = new HmacSecretKey.Builder();
                    keyBuilder.parameters = params;
                    keyBuilder.keyBytes = new SecretKeyMaterial(ImmutableBytes.copyOf(keyProto.getKeyValue().toByteArray()));
                    keyBuilder.idRequirement = serializedKey.idRequirement;
                    return keyBuilder.build();
                } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                    throw new java.security.GeneralSecurityException("Parsing HmacKey failed");
                }
            }
        }
    }

    @Override
    public final Object parse(android.util.JsonReader jsonReader) throws java.io.IOException {
        // Reads one JSON object field by field into the builder; unknown keys are skipped, so
        // extra fields are tolerated, and a repeated key overwrites the earlier value.
        BinaryImageInfo.Builder builder = new BinaryImageInfo.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            java.lang.String nextName = jsonReader.nextName();
            switch (nextName) {
                case "baseAddress":
                    builder.baseAddress = jsonReader.nextLong();
                    break;
                case "name":
                    java.lang.String nextString = jsonReader.nextString();
                    if (nextString != null) {
                        builder.name = nextString;
                        break;
                    } else {
                        throw new java.lang.NullPointerException("Null name");
                    }
                case "uuid":
                    // The uuid arrives as unwrapped Base64 text; it is decoded to bytes and then
                    // read back as a string in the crash report charset.
                    byte[] decode = android.util.Base64.decode(jsonReader.nextString(), android.util.Base64.NO_WRAP);
                    builder.uuid = new java.lang.String(decode, CrashReport.CHARSET);
                    break;
                case "size":
                    builder.size = jsonReader.nextLong();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    @Override
    public final java.lang.String extract(android.content.Context context) {
        android.content.pm.ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns the target SDK level as decimal text, e.g. 34 becomes "34", or an empty string
        // when no application info is available.
        return applicationInfo != null ? java.lang.String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
}
