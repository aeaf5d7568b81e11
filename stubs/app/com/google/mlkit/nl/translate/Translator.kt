package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException

/**
 * Stand-in for the ML Kit on-device translator (com.google.mlkit:translate, which no registry here
 * serves). No language model exists on this machine, so a translation hands back the text as it
 * is, which keeps the screens readable. The rest works as the app expects: a translation needs the
 * models of both languages (unless they are the same language) and fails without them, and
 * downloadModelIfNeeded marks both models downloaded in TranslateModelManager, the same record
 * that RemoteModelManager reads. A closed translator translates nothing more.
 */
class Translator internal constructor(private val options: TranslatorOptions) {
    private var closed = false

    /**
     * Finishes at once, unlike ML Kit, whose task ends after the models are fetched.
     */
    fun downloadModelIfNeeded(): Task<Void> {
        TranslateModelManager.downloaded += options.sourceLanguage
        TranslateModelManager.downloaded += options.targetLanguage
        return Tasks.forResult(null)
    }

    fun translate(text: String): Task<String> {
        if (closed) {
            return Tasks.forException(MlKitException("Translator is closed", MlKitException.CANCELLED))
        }
        val languages = listOf(options.sourceLanguage, options.targetLanguage)
        if (options.sourceLanguage != options.targetLanguage &&
            !TranslateModelManager.downloaded.containsAll(languages)
        ) {
            return Tasks.forException(
                MlKitException("Translation model for $languages not downloaded", MlKitException.NOT_FOUND)
            )
        }
        return Tasks.forResult(text)
    }

    fun close() {
        closed = true
    }
}
