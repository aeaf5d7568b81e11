package app.ui.shared

import cache.TranslationCache
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger

/**
 * Mutable global settings. The translator built at startup uses whatever languages were set at
 * that moment, and is rebuilt only in translateAfterSetup.
 */
object LanguageTranslator {
    var translationEnabled = false
    var sourceLanguage = TranslateLanguage.ENGLISH
    @JvmField
    var targetLanguage = TranslateLanguage.ENGLISH
    var forceTranslate = false

    @JvmField
    var translator = Translation.getClient(
        getTranslatorOptions()
    )

    private fun getTranslatorOptions(): TranslatorOptions {
        return TranslatorOptions.Builder()
            .setSourceLanguage(sourceLanguage)
            .setTargetLanguage(targetLanguage)
            .build()
    }

    /**
     * Calls the callback exactly once. When translation is disabled it reports false right away,
     * without trying a download.
     */
    fun ensureModelDownloaded(languageCode: String, isDownloaded: (Boolean) -> Unit) {
        Logger.log(
            "Language",
            "$sourceLanguage - $targetLanguage - $forceTranslate"
        )

        if (translationEnabled) {
            // Download the required model if not available
            RemoteModelManager.getInstance()
                .download(
                    TranslateRemoteModel.Builder(languageCode).build(),
                    DownloadConditions.Builder().build()
                )
                .addOnSuccessListener(ModelLanguageSetListener(languageCode, isDownloaded))
                .addOnFailureListener(DownloadFailureListener(isDownloaded))
        } else {
            isDownloaded(false)
        }
    }

    fun checkModelDownloaded(languageCode: String, isDownloaded: (Boolean) -> Unit) {
        RemoteModelManager.getInstance()
            .isModelDownloaded(TranslateRemoteModel.Builder(languageCode).build())
            .addOnSuccessListener { isDownloaded(it) }
            .addOnFailureListener { isDownloaded(false) }
    }

    fun translateText(string: String, translation: (String) -> Unit) {

        Logger.log("Language Enabled", "$sourceLanguage - $targetLanguage - $translationEnabled")

        // Empty language codes are changed to English in the shared state itself, so the change
        // stays for later callers.
        if (sourceLanguage.isEmpty())
            sourceLanguage = TranslateLanguage.ENGLISH
        if (targetLanguage.isEmpty())
            targetLanguage = TranslateLanguage.ENGLISH

        if (translationEnabled) {

            // When both languages match, the text is returned as it is, without building a client.
            if (sourceLanguage == targetLanguage) {
                translation(string)
                return
            }

            // Check cache first
            val cacheKey = "${string}_$targetLanguage"
            TranslationCache.translations[cacheKey]?.let {
                translation(it)
                return
            }

            // A new client is built on every call, so the current languages are always used, and
            // closed once its translation is done. The model download is not triggered here, so
            // the first call may fail and return the original text.
            val translator = Translation.getClient(getTranslatorOptions())
            translator.translate(string)
                .addOnSuccessListener(TranslationCacheSuccessListener(string, translation))
                .addOnFailureListener(TranslationFailureHandler(string, translation))
                .addOnCompleteListener { translator.close() }

        } else {
            Logger.log("Language Enabled", "${translationEnabled.toString()} - $string")
            // Translation disabled: return the original text
            translation(string)
        }
    }

    /**
     * Replaces the shared translator with one for the current languages and downloads its model,
     * which is what translateAndWait then relies on. onResult gets the text translated once the
     * model is ready, or the untranslated text when the download or the translation fails.
     */
    @JvmStatic
    fun translateAfterSetup(text: String, onResult: (String) -> Unit) {

        Logger.log("Language Enabled", "$sourceLanguage - $targetLanguage - $translationEnabled")

        if (sourceLanguage.isEmpty())
            sourceLanguage = TranslateLanguage.ENGLISH
        if (targetLanguage.isEmpty())
            targetLanguage = TranslateLanguage.ENGLISH

        if (translationEnabled) {

            if (sourceLanguage == targetLanguage) {
                onResult(text)
                return
            }

            translator.close()
            translator = Translation.getClient(getTranslatorOptions())
            translator.downloadModelIfNeeded()
                .addOnSuccessListener(TranslationModelReadyListener(text, onResult))
                .addOnFailureListener(ModelDownloadFailureListener(text, onResult))
        } else {
            Logger.log("Language Enabled", "${translationEnabled.toString()} - $text")
            // Translation disabled: return the original text
            onResult(text)
        }
    }

    /**
     * Always translates from English, no matter what sourceLanguage is set to. forceTranslate only
     * matters when sourceLanguage equals targetLanguage.
     */
    fun translateFromEnglish(string: String, translation: (String) -> Unit) {
        if (translationEnabled) {

            Logger.log("Source- en", "$string - $targetLanguage")

            // When the target is English, nothing is translated from English.
            if (TranslateLanguage.ENGLISH == targetLanguage) {
                translation(string)
                return
            }

            if ((sourceLanguage == targetLanguage && forceTranslate) || sourceLanguage != targetLanguage) {
                val translator = Translation.getClient(
                    TranslatorOptions.Builder().setSourceLanguage(
                        TranslateLanguage.ENGLISH
                    )
                        .setTargetLanguage(targetLanguage)
                        .build()
                )

                translator.translate(string)
                    .addOnSuccessListener(TranslationResultListener(translation))
                    .addOnFailureListener(TranslationFailureLogger(string, translation))
                    .addOnCompleteListener { translator.close() }
            } else {
                translation(string)
            }

        } else {
            // Translation disabled: return the original text
            translation(string)
        }
    }

    /**
     * Reads from and writes to TranslationCache.translations, as translateText does. It uses the
     * shared translator, which may have been built with older languages.
     */
    suspend fun translateAndWait(text: String): String {
        val cacheKey = "${text}_$targetLanguage"

        // This early return skips the check on translationEnabled; this method never checks that
        // flag at all.
        TranslationCache.translations[cacheKey]?.let {
            return it
        }

        return suspendCancellableCoroutine { cont ->
            translator.translate(text)
                .addOnSuccessListener { result ->
                    TranslationCache.translations["${text}_$targetLanguage"] = result
                    // The check on isActive stops a resume after cancellation. On failure, the
                    // original text is returned.
                    if (cont.isActive)
                        cont.resume(result, null)
                }
                .addOnFailureListener {
                    if (cont.isActive)
                        cont.resume(text, null)
                }
        }
    }
}
