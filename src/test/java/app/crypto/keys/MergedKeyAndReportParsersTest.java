package app.crypto.keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.MatrixCursor;
import android.util.JsonReader;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.crypto.tink.aead.AesEaxKey;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.XChaCha20Poly1305Key;
import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.HmacParameters;
import com.google.crypto.tink.proto.AesEaxKey.Builder;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import components.RestrictedContainer;

import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import proto.PrefixType;
import report.BinaryImageInfo;
import report.BuildIdMapping;
import serialization.ProtoSerializedKey;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MergedKeyAndReportParsersTest {
    private static final String EAX_URL = "type.googleapis.com/google.crypto.tink.AesEaxKey";

    /**
     * Builds a serialized AesEaxKey whose key bytes have the given length; only version, key
     * length and IV size vary between cases.
     */
    private static ByteString eax(int version, int keySize, int ivSize) {
        Builder key = com.google.crypto.tink.proto.AesEaxKey.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(new byte[keySize]));
        return key.setParams(com.google.crypto.tink.proto.AesEaxParams.newBuilder().setIvSize(ivSize)).build().toByteString();
    }

    @Test
    public void serializedKeysParseToTinkKeysOfTheirVariantAndSize() throws Exception {
        // LEGACY must come back as the CRUNCHY variant, with key and IV sizes kept from the proto.
        AesEaxKey eaxKey = (AesEaxKey) new DeviceTypeProvider().parseKey(new ProtoSerializedKey(EAX_URL, eax(0, 32, 16), PrefixType.LEGACY, 5)).key;
        assertEquals(AesEaxParameters.Variant.CRUNCHY, eaxKey.getParameters().getVariant());
        assertEquals(32, eaxKey.getParameters().getKeySizeBytes());
        assertEquals(16, eaxKey.getParameters().getIvSizeBytes());

        ByteString chacha = com.google.crypto.tink.proto.XChaCha20Poly1305Key.newBuilder().setKeyValue(ByteString.copyFrom(new byte[32])).build().toByteString();
        // A TINK prefix keeps the output prefix id 7 as the id requirement.
        XChaCha20Poly1305Key chachaKey = (XChaCha20Poly1305Key) new KeyTypeParser(3).parseKey(new ProtoSerializedKey("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", chacha, PrefixType.TINK, 7)).key;
        assertEquals(XChaCha20Poly1305Parameters.Variant.TINK, chachaKey.getParameters().getVariant());
        assertEquals(Integer.valueOf(7), chachaKey.getIdRequirementOrNull());

        ByteString hmac = com.google.crypto.tink.proto.HmacKey.newBuilder().setKeyValue(ByteString.copyFrom(new byte[20]))
                .setParams(HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)).build().toByteString();
        // RAW carries no id, so null is passed and the variant must be NO_PREFIX.
        HmacKey hmacKey = (HmacKey) new KeyTypeParser(0).parseKey(new ProtoSerializedKey("type.googleapis.com/google.crypto.tink.HmacKey", hmac, PrefixType.RAW, null)).key;
        assertEquals(20, hmacKey.getParameters().getKeySizeBytes());
        assertEquals(HmacParameters.HashType.SHA256, hmacKey.getParameters().getHashType());
        assertEquals(HmacParameters.Variant.NO_PREFIX, hmacKey.getParameters().getVariant());
    }

    @Test
    public void wrongTypeUrlsVersionsSizesAndPrefixesAreRefused() {
        DeviceTypeProvider parser = new DeviceTypeProvider();
        // KeyTypeParser(0) reads HMAC keys, so an EAX type URL fails with IllegalArgumentException
        // rather than GeneralSecurityException.
        assertThrows(IllegalArgumentException.class, () -> new KeyTypeParser(0).parseKey(new ProtoSerializedKey(EAX_URL, eax(0, 16, 12), PrefixType.RAW, null)));
        // Version 1 is above the accepted version 0.
        assertThrows(GeneralSecurityException.class, () -> parser.parseKey(new ProtoSerializedKey(EAX_URL, eax(1, 16, 12), PrefixType.RAW, null)));
        // A 20-byte key is refused, since EAX takes 16 or 32.
        assertThrows(GeneralSecurityException.class, () -> parser.parseKey(new ProtoSerializedKey(EAX_URL, eax(0, 20, 12), PrefixType.RAW, null)));
        // An 8-byte IV is refused, since only 12 or 16 are accepted.
        assertThrows(GeneralSecurityException.class, () -> parser.parseKey(new ProtoSerializedKey(EAX_URL, eax(0, 16, 8), PrefixType.RAW, null)));
        // UNKNOWN_PREFIX has no variant to map to and is refused.
        assertThrows(GeneralSecurityException.class, () -> parser.parseKey(new ProtoSerializedKey(EAX_URL, eax(0, 16, 12), PrefixType.UNKNOWN_PREFIX, null)));
        // A single 0xff byte is not a valid proto encoding.
        assertThrows(GeneralSecurityException.class, () -> parser.parseKey(new ProtoSerializedKey(EAX_URL, ByteString.copyFrom(new byte[]{(byte) 0xff}), PrefixType.RAW, null)));
    }

    @Test
    public void platformExtractorsReportDeviceTypeSdkLevelsAndInstaller() {
        Context context = ApplicationProvider.getApplicationContext();
        // Without the watch feature the device type is an empty string; with it, "watch".
        assertEquals("", new DeviceTypeProvider().extract(context));
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", new DeviceTypeProvider().extract(context));
        // KeyTypeParser(0) reports the target SDK and SdkInfoProvider the minimum SDK, each as a
        // decimal string.
        assertEquals(String.valueOf(context.getApplicationInfo().targetSdkVersion), new KeyTypeParser(0).extract(context));
        assertEquals(String.valueOf(context.getApplicationInfo().minSdkVersion), new SdkInfoProvider().extract(context));
        // With no installer set the result is empty, not null.
        assertEquals("", new NativeLibraryParser(0).extract(context));
        // Spaces and slashes become underscores while dots stay: "com.android vending/x" gives
        // "com.android_vending_x".
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android vending/x");
        assertEquals("com.android_vending_x", new NativeLibraryParser(0).extract(context));
    }

    @Test
    public void crashReportJsonReadersBuildTheirEntries() throws Exception {
        // Unknown keys such as "extra", even when they hold an array, must be skipped without
        // failing.
        BinaryImageInfo image = (BinaryImageInfo) new KeyTypeParser(0).parse(new JsonReader(new StringReader(
                "{\"baseAddress\":4096,\"size\":512,\"name\":\"libapp.so\",\"uuid\":\"YWJj\",\"extra\":[1]}")));
        assertEquals(4096, image.baseAddress);
        assertEquals(512, image.size);
        assertEquals("libapp.so", image.name);
        assertEquals("abc", image.uuid);

        BuildIdMapping mapping = (BuildIdMapping) new NativeLibraryParser(0).parse(new JsonReader(new StringReader(
                "{\"libraryName\":\"libc.so\",\"arch\":\"arm64\",\"buildId\":\"b1\"}")));
        assertEquals("arm64 libc.so b1", mapping.arch + " " + mapping.libraryName + " " + mapping.buildId);
        // Missing properties are listed in a fixed order, arch before libraryName, each after a
        // single space.
        IllegalStateException missing = assertThrows(IllegalStateException.class, () -> new NativeLibraryParser(0).parse(new JsonReader(new StringReader("{\"buildId\":\"b1\"}"))));
        assertEquals("Missing required properties: arch libraryName", missing.getMessage());

        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) new SdkInfoProvider().parse(new JsonReader(new StringReader("{\"key\":\"user\",\"value\":\"42\"}")));
        assertEquals("user=42", entry.getKey() + "=" + entry.getValue());
    }

    @Test
    public void eventStoreCursorFunctionsReadRowsOrReportTimeouts() {
        // Blobs from every row are concatenated in cursor order: 3 bytes then 2 give 1 to 5.
        MatrixCursor blobs = new MatrixCursor(new String[]{"bytes"});
        blobs.addRow(new Object[]{new byte[]{1, 2, 3}});
        blobs.addRow(new Object[]{new byte[]{4, 5}});
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, (byte[]) new NativeLibraryParser(1).apply(blobs));

        MatrixCursor count = new MatrixCursor(new String[]{"n"});
        // An empty cursor gives a count of 0L, not null.
        assertEquals(0L, new SdkInfoProvider().apply(count));
        count.addRow(new Object[]{9L});
        // The cursor is rewound before each reader so it starts before the first row.
        count.moveToPosition(-1);
        assertEquals(true, new DeviceTypeProvider().apply(count));
        count.moveToPosition(-1);
        assertEquals(9L, new SdkInfoProvider().apply(count));

        Exception cause = new Exception("busy");
        // Kind 2 wraps the given exception as the cause of SynchronizationException.
        assertEquals(cause, assertThrows(SynchronizationException.class, () -> new NativeLibraryParser(2).apply(cause)).getCause());
        // A null argument must also raise SynchronizationException, with a message about opening
        // the database.
        assertTrue(assertThrows(SynchronizationException.class, () -> new KeyTypeParser(0).apply(null)).getMessage().contains("open db"));
    }

    @Test
    public void selectionRulesSnapToWordsParagraphsOrOneCharacter() {
        // The text is 18 chars with the newline at 7 and a raw selection of 5..10. Word snapping
        // gives 4..13, from the start of "two" to the end of "three"; paragraph snapping gives
        // 0..18; the raw rule keeps 5..10.
        SelectionLayout layout = new SelectionLayout(new SelectableInfo("one two\nthree four", 5, 10));
        Selection word = new DeviceTypeProvider().adjust(layout);
        assertEquals("4-13", word.start.offset + "-" + word.end.offset);
        Selection paragraph = new NativeLibraryParser(0).adjust(layout);
        assertEquals("0-18", paragraph.start.offset + "-" + paragraph.end.offset);
        Selection raw = new KeyTypeParser(0).adjust(layout);
        assertEquals("5-10", raw.start.offset + "-" + raw.end.offset);
        // A collapsed selection at 1 in "ab" must grow by one character to 1..2.
        Selection character = new SdkInfoProvider().adjust(new SelectionLayout(new SelectableInfo("ab", 1, 1)));
        assertEquals("1-2", character.start.offset + "-" + character.end.offset);
    }

    @Test
    public void transportComponentIsBuiltFromTheContainersContext() {
        Context context = ApplicationProvider.getApplicationContext();
        Component<?> transport = new com.google.firebase.datatransport.TransportRegistrar().getComponents().get(0);
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run).addComponent(Component.of(context, Context.class)).build();
        // The factory must be built from the Context registered in the runtime; the container
        // limits access to what the component declares.
        assertTrue(new NativeLibraryParser(0).create(new RestrictedContainer(transport, runtime)) instanceof TransportFactory);
    }
}
