package common

import android.content.Context
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.integration.android.AndroidKeysetManager

/**
 * Preferences whose values are stored encrypted (AES-256-GCM, bound to their key).
 */
class EncryptedPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("ENCRYPTED_PREFERENCES", Context.MODE_PRIVATE)

    /**
     * Lazy, so the keyset is loaded or created on first use; AeadConfig.register must come before
     * getPrimitive.
     */
    private val aead: Aead by lazy {
        AeadConfig.register()
        AndroidKeysetManager.Builder()
            .withSharedPref(context, "encrypted_prefs_keyset", "ENCRYPTED_PREFERENCES_KEYSET")
            .withKeyTemplate(KeyTemplates.get("AES256_GCM"))
            .build()
            .keysetHandle
            .getPrimitive(Aead::class.java)
    }

    fun putString(key: String, value: String) {
        // The key is the associated data, so a value moved under another key fails to decrypt.
        val sealed = aead.encrypt(value.toByteArray(), key.toByteArray())
        // NO_WRAP keeps line breaks out of the stored text; getString decodes with the same flag.
        prefs.edit().putString(key, Base64.encodeToString(sealed, Base64.NO_WRAP)).apply()
    }

    fun getString(key: String): String? {
        val sealed = prefs.getString(key, null) ?: return null
        // decrypt throws GeneralSecurityException if the stored bytes were altered or stored under
        // another key.
        return String(aead.decrypt(Base64.decode(sealed, Base64.NO_WRAP), key.toByteArray()))
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
