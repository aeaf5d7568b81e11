package com.google.mlkit.nl.translate

/** Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate): the language codes the app names. */
object TranslateLanguage {
    const val ENGLISH = "en"
    const val ARABIC = "ar"
    const val FRENCH = "fr"
    const val GERMAN = "de"
    const val HINDI = "hi"
    const val SPANISH = "es"

    /**
     * ML Kit lists many more.
     */
    @JvmStatic
    fun getAllLanguages(): List<String> = listOf(ARABIC, ENGLISH, FRENCH, GERMAN, HINDI, SPANISH)
}
