/*
 * Bundles several unrelated single-method callbacks on one stateless final class. They cover a
 * lookup from a numeric kind to an error-scope message template, a composer helper that applies a
 * measure strategy and local values, and a word-boundary selection rule. They also cover a cursor
 * step, a JSON entry parser, a device-category probe, and a parser that rebuilds an AES-EAX key
 * from its serialized protobuf form. No method touches shared state, so they can be called in any
 * order through any of the implemented interfaces. Key parsing checks type URL, proto version, key
 * size and IV size in that order before building parameters with a fixed 16-byte tag.
 */
package app.crypto.keys;

import aead.AesEaxParams;
import aead.AesEaxSecretKey;
import bytes.ImmutableBytes;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import config.ConfigBuilder;
import config.Configuration;
import key.ParsedKey;
import layout.MeasureStrategy;
import node.UiNode;
import persistence.SqlEventStore;
import platforminfo.LibraryVersion;
import proto.AesEaxKeyProto;
import proto.PrefixType;
import reportjson.ReportJsonTransform;
import runtime.LocalValueMap;
import runtime.NodeComposer;
import runtime.NodeUpdater;
import secret.SecretKeyMaterial;
import serialization.KeyParser;
import serialization.ProtoSerializedKey;
import serialization.Serialization;

public final class DeviceTypeProvider implements SelectionRule, SqlEventStore.Function, KeyParser.ParsingFunction, LibraryVersion.Extractor, Configuration.Configurer, ReportJsonTransform.ObjectParser {
    /**
     * Maps kinds 1 through 10 to message templates; templates with %s placeholders expect
     * String.format arguments from the caller, e.g. kind 9 needs a class and its arguments, while
     * kind 1 needs none. Any other kind, including 0 or negatives, ends in a throw.
     */
    public static String errorScopeFormat(int kind) {
        if (kind == 1) {
            return "No member resolution should be done on captured type, it used only during constraint system resolution";
        }
        if (kind == 2) {
            return "Scope for integer literal type (%s)";
        }
        if (kind == 3) {
            return "Error scope for erased receiver type";
        }
        if (kind == 4) {
            return "Scope for abbreviation %s";
        }
        if (kind == 5) {
            return "Scope for stub type %s";
        }
        if (kind == 6) {
            return "A scope for common supertype which is not a normal classifier";
        }
        if (kind == 7) {
            return "Scope for error type %s";
        }
        if (kind == 8) {
            return "Scope for unsupported type %s";
        }
        if (kind == 9) {
            return "Error scope for class %s with arguments: %s";
        }
        if (kind != 10) {
            throw null;
        }
        return "Error resolution candidate for call %s";
    }

    /**
     * Sets the measure strategy through the first composer and the local values through the
     * second, then reports whether the first composer is inserting, so callers can tell a fresh
     * insertion from an update.
     */
    public static boolean updateNode(NodeComposer composer, MeasureStrategy measureStrategy, UiNode.Companion.SetMeasureStrategy measureSetter, NodeComposer localsComposer, LocalValueMap localValues, UiNode.Companion.SetLocalValues localsSetter) {
        NodeUpdater.set(composer, measureStrategy, measureSetter);
        NodeUpdater.set(localsComposer, localValues, localsSetter);
        return composer.isInserting();
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        // Expands the layout's selection outward so both ends land on word boundaries.
        return SelectionAdjustments.adjustToBoundaries(layout, SelectionRule.Companion.WordBoundary.INSTANCE);
    }

    @Override
    public final Object apply(Object obj) {
        // Advances the cursor one row and boxes the outcome: true while a row is current, false
        // once past the last row or at once for an empty cursor.
        return Boolean.valueOf(((android.database.Cursor) obj).moveToNext());
    }

    @Override
    public final void configure(ConfigBuilder builder) {
    }

    @Override
    public final Object parse(android.util.JsonReader jsonReader) throws java.io.IOException {
        // Delegates to the shared entry parser, which reads from the reader's current position.
        return ReportJsonTransform.parseEntry(jsonReader);
    }

    @Override
    public final java.lang.String extract(android.content.Context context) {
        // Checks the four features in a fixed order and returns the first match, so a device
        // reporting both television and watch yields "tv"; with none of them it returns an empty
        // string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    @Override
    public final ParsedKey parseKey(Serialization serialization) throws java.security.GeneralSecurityException {
        ProtoSerializedKey serializedKey = (ProtoSerializedKey) serialization;
        // Rejects serializations for any other key type before decoding, with an unchecked
        // IllegalArgumentException rather than a GeneralSecurityException.
        if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
        }
        try {
            // Decodes with an empty extension registry; malformed bytes raise
            // InvalidProtocolBufferException, which the catch below rethrows as
            // GeneralSecurityException.
            AesEaxKeyProto keyProto = AesEaxKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry());
            if (keyProto.getVersion() == 0) {
                int keySize = keyProto.getKeyValue().size();
                // Only 16-, 24- or 32-byte AES keys pass; e.g. a 20-byte key throws
                // InvalidAlgorithmParameterException, itself a GeneralSecurityException.
                if (keySize != 16 && keySize != 24 && keySize != 32) {
                    throw new java.security.InvalidAlgorithmParameterException(java.lang.String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", java.lang.Integer.valueOf(keySize)));
                }
                java.lang.Integer valueOf = java.lang.Integer.valueOf(keySize);
                int ivSize = keyProto.getParams().getIvSize();
                // IV length must be 12 or 16 bytes; any other value skips this block and reaches
                // the throw after it, which reports the rejected size.
                if (ivSize == 12 || ivSize == 16) {
                    java.lang.Integer valueOf2 = java.lang.Integer.valueOf(ivSize);
                    // Tag size is not read from the proto; every key parsed here gets a 16-byte
                    // tag.
                    java.lang.Integer num = 16;
                    PrefixType outputPrefixType = serializedKey.outputPrefixType;
                    // Maps the prefix type by enum position: 1 to TINK, 2 and 4 to CRUNCHY, 3 to
                    // NO_PREFIX; position 0 or any higher one throws, reporting the enum's wire
                    // number rather than its position.
                    int ordinal = outputPrefixType.ordinal();
                    AesEaxParams.Variant variant = AesEaxParams.Variant.NO_PREFIX;
                    if (ordinal == 1) {
                        variant = AesEaxParams.Variant.TINK;
                    } else if (ordinal == 2) {
                        variant = AesEaxParams.Variant.CRUNCHY;
                    } else if (ordinal == 3) {
                        variant = AesEaxParams.Variant.NO_PREFIX;
                    } else if (ordinal == 4) {
                        variant = AesEaxParams.Variant.CRUNCHY;
                    } else {
                        throw new java.security.GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    if (valueOf == null) {
                        throw new java.security.GeneralSecurityException("Key size is not set");
                    }
                    if (valueOf2 == null) {
                        throw new java.security.GeneralSecurityException("IV size is not set");
                    }
                    if (num == null) {
                        throw new java.security.GeneralSecurityException("Tag size is not set");
                    }
                    AesEaxParams params = new AesEaxParams(valueOf, valueOf2, num, variant);
                    AesEaxSecretKey.Builder builder = new AesEaxSecretKey.Builder();
                    builder.parameters = params;
                    // Wraps the raw key bytes as secret key material, and the id requirement
                    // carries over from the serialization unchanged.
                    builder.keyBytes = new SecretKeyMaterial(ImmutableBytes.copyOf(keyProto.getKeyValue().toByteArray()));
                    builder.idRequirement = serializedKey.idRequirement;
                    return builder.build();
                }
                throw new java.security.GeneralSecurityException(java.lang.String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", new java.lang.Object[]{java.lang.Integer.valueOf(ivSize)}));
            }
            throw new java.security.GeneralSecurityException("Only version 0 keys are accepted");
        } catch (InvalidProtocolBufferException unused) {
            throw new java.security.GeneralSecurityException("Parsing AesEaxcKey failed");
        }
    }
}
