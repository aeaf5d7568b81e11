package cache

/** Translations kept for the app's lifetime, keyed "text_targetLanguage". */
object TranslationCache {
    @JvmField
    val translations = LinkedHashMap<String, String>()
}
