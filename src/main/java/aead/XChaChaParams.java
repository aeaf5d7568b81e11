package aead;

import com.google.crypto.tink.aead.XChaCha20Poly1305Parameters;

/** XChaCha20-Poly1305 parameters, which only choose the output prefix variant. */
public final class XChaChaParams {
    private XChaChaParams() {
    }

    /**
     * The private constructor limits callers to these variants. The wrapped value is
     * package-private, so only this package reads it.
     */
    public static final class Variant {
        public static final Variant TINK = new Variant(XChaCha20Poly1305Parameters.Variant.TINK);
        public static final Variant CRUNCHY = new Variant(XChaCha20Poly1305Parameters.Variant.CRUNCHY);
        /**
         * No key ID prefix on ciphertexts, unlike TINK and CRUNCHY.
         */
        public static final Variant NO_PREFIX = new Variant(XChaCha20Poly1305Parameters.Variant.NO_PREFIX);

        final XChaCha20Poly1305Parameters.Variant variant;

        private Variant(XChaCha20Poly1305Parameters.Variant variant) {
            this.variant = variant;
        }
    }
}
