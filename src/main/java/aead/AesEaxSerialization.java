package aead;

import app.crypto.keys.DeviceTypeProvider;

import serialization.SerializationEntry;

/** The AES-EAX key serialization. */
public final class AesEaxSerialization {
    public static final SerializationEntry ENTRY = new SerializationEntry("type.googleapis.com/google.crypto.tink.AesEaxKey", new DeviceTypeProvider());

    private AesEaxSerialization() {
    }
}
