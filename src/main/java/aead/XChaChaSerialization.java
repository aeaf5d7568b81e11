package aead;

import app.crypto.keys.KeyTypeParser;

import serialization.SerializationEntry;

/** The XChaCha20-Poly1305 key serialization. */
public final class XChaChaSerialization {
    public static final SerializationEntry ENTRY = new SerializationEntry("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", new KeyTypeParser(3));

    private XChaChaSerialization() {
    }
}
