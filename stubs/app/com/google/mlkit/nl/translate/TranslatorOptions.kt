package com.google.mlkit.nl.translate

/** Stand-in for ML Kit's TranslatorOptions (com.google.mlkit:translate): a source and a target language. */
class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {

    class Builder {
        private var sourceLanguage = ""
        private var targetLanguage = ""

        fun setSourceLanguage(language: String) = apply { sourceLanguage = language }

        fun setTargetLanguage(language: String) = apply { targetLanguage = language }

        fun build() = TranslatorOptions(sourceLanguage, targetLanguage)
    }
}
