package com.google.mlkit.nl.translate

/** Stand-in for ML Kit's Translation (com.google.mlkit:translate): hands out translators. */
object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions) = Translator(options)
}
