package com.google.mlkit.nl.translate

/** Stand-in for ML Kit's TranslateLanguage (com.google.mlkit:translate): the language codes the app names. */
object TranslateLanguage {
    const val ENGLISH = "en"
}
