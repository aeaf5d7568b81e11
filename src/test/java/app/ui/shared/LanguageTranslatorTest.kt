package app.ui.shared

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cache.TranslationCache
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.nl.translate.TranslateLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LanguageTranslatorTest {

    /**
     * LanguageTranslator holds static state shared by all tests, so each test starts from English
     * to English with translation on.
     */
    @Before
    fun setUp() {
        MlKitContext.initializeIfNeeded(ApplicationProvider.getApplicationContext())
        LanguageTranslator.translationEnabled = true
        LanguageTranslator.sourceLanguage = TranslateLanguage.ENGLISH
        LanguageTranslator.targetLanguage = TranslateLanguage.ENGLISH
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun choosingALanguageDownloadsItsModelAndTranslatesThroughTheCache() {
        val checks = mutableListOf<Boolean>()
        var ready: Boolean? = null
        // Before the download the check reports false. After it, the check reports true, giving
        // [false, true].
        LanguageTranslator.checkModelDownloaded("de") { checks += it }
        LanguageTranslator.ensureModelDownloaded("de") { ready = it }
        idle()
        LanguageTranslator.checkModelDownloaded("de") { checks += it }
        var shown = ""
        LanguageTranslator.translateText("Good morning") { shown = it }
        idle()

        assertEquals(listOf(false, true), checks)
        assertEquals(true, ready)
        // Ensuring a model also makes its language the target.
        assertEquals("de", LanguageTranslator.targetLanguage)
        assertEquals("Good morning", shown)
        // Cache keys are the text, "_" and the target language.
        assertEquals("Good morning", TranslationCache.translations["Good morning_de"])
    }

    @Test
    fun withoutTheModelTheTextIsShownUntranslatedAndNotCached() {
        LanguageTranslator.targetLanguage = "fr"
        var shown = ""
        LanguageTranslator.translateText("Good night") { shown = it }
        // Without the model the original text is shown and nothing is cached.
        idle()

        assertEquals("Good night", shown)
        assertFalse(TranslationCache.translations.containsKey("Good night_fr"))
    }

    @Test
    fun translateTextAnswersAtOnceFromTheCacheOrWhenNothingIsToBeTranslated() {
        TranslationCache.translations["Hi_es"] = "Hola"
        TranslationCache.translations["Hi_en"] = "cached"
        val shown = mutableListOf<String>()

        LanguageTranslator.targetLanguage = "es"
        // No idle() here: a cache hit answers at once.
        LanguageTranslator.translateText("Hi") { shown += it }
        LanguageTranslator.targetLanguage = TranslateLanguage.ENGLISH
        // When the target equals the source, the input comes back even though "Hi_en" is cached.
        LanguageTranslator.translateText("Hi") { shown += it }
        LanguageTranslator.translationEnabled = false
        LanguageTranslator.targetLanguage = "es"
        // With translation off, the input comes back even though "Hi_es" is cached.
        LanguageTranslator.translateText("Hi") { shown += it }

        assertEquals(listOf("Hola", "Hi", "Hi"), shown)
    }
}
