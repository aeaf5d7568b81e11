/*
 * Prepares process-wide state on start: it opens a plain preferences file and an encrypted store
 * kept in fields, installs MultiDex, and seeds the shared translator's languages from the CMS
 * preferences.
 */
package app.welvotix.android

import android.content.SharedPreferences
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.ui.shared.LanguageTranslator
import common.EncryptedPrefs

class MainApplication : MultiDexApplication() {
    lateinit var prefs: SharedPreferences
    lateinit var encryptedSharedPrefs: EncryptedPrefs
    override fun onCreate() {
        super.onCreate()
        prefs =
            applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", MODE_PRIVATE)
        encryptedSharedPrefs = EncryptedPrefs(applicationContext)

        MultiDex.install(this@MainApplication)

        LanguageTranslator.targetLanguage = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString(
            "langLocal",
            "0"
        ).toString()
        val defaultLang = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).getString(
            "defaultLang",
            "0"
        ).toString()

        // Missing keys read back as "0". The target language takes that value as it is, but the
        // source language changes only when a real code was saved.
        if (defaultLang != "0") {
            LanguageTranslator.sourceLanguage = defaultLang
        }
    }
}
