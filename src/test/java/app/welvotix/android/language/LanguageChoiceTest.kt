package app.welvotix.android.language

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ui.shared.LanguageTranslator
import app.welvotix.android.LaunchedApp
import app.welvotix.android.MainActivity
import app.welvotix.android.R
import app.welvotix.android.ui.activities.EmptyActivity
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.nl.translate.TranslateRemoteModel
import config.AppConstants
import config.AppFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageChoiceTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val app = LaunchedApp()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // Rules run before @Before, so these values replace the credentials LaunchedApp set.
        AppConstants.AMS_CLIENT_ID = "1003"
        AppConstants.CLIENT_SECRET = "welvotix-world-client-secret"
        // RemoteModelManager.getInstance needs the ML Kit context; initializeIfNeeded makes a
        // repeat call harmless.
        MlKitContext.initializeIfNeeded(context)
    }

    @After
    fun tearDown() {
        // These are static and outlive the test. They are reset so the next test starts in
        // English, left to right and untranslated.
        LanguageTranslator.targetLanguage = "en"
        LanguageTranslator.translationEnabled = false
        AppFlags.rtlEnabled = false
    }

    @Test
    fun arabicChosenFromTheSideMenuIsSavedAndTheAppRestartsRightToLeft() {
        val home = app.home()

        home.openMenu()
        val found = ArrayList<View>()
        // findViewsWithText matches case-insensitively on containment, and single() fails unless
        // exactly one menu view matches.
        home.requireViewById<AMSNewSliderMenu>(R.id.side_menu).findViewsWithText(found, "Language", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        val toChooser = shadowOf(home).nextStartedActivity
        assertEquals(EmptyActivity::class.java.name, toChooser.component!!.className)
        val chooser = app.start(EmptyActivity::class.java, toChooser)

        compose.onNodeWithText("Arabic").performClick()
        var restart: Intent? = null
        // The restart follows the click asynchronously, so it is waited for and its intent kept.
        waitUntil { shadowOf(chooser).nextStartedActivity?.also { restart = it } != null }

        assertEquals("ar", LanguageTranslator.targetLanguage)
        assertEquals("Arabic", prefs.getString("languageName", null))
        assertEquals("العربية", prefs.getString("languageTitle", null))
        assertEquals("ar", prefs.getString("langLocal", null))
        assertEquals(MainActivity::class.java.name, restart!!.component!!.className)
        val again = app.start(MainActivity::class.java, restart)
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.window.decorView.layoutDirection)
        assertEquals("ar", again.resources.configuration.locales[0].language)

        // Switching back in place also restores left-to-right layout.
        again.setAppLocale("en")
        assertEquals(View.LAYOUT_DIRECTION_LTR, again.window.decorView.layoutDirection)
        assertEquals("en", again.resources.configuration.locales[0].language)
    }

    @Test
    fun aChosenLanguageWithoutItsModelShowsTheDownloadSplashUntilTheModelIsThere() {
        // commit writes synchronously, so the choice is stored before the activity is created.
        prefs.edit().putString("langLocal", "fr").commit()
        val french = TranslateRemoteModel.Builder("fr").build()
        // The model is deleted so that the launch finds it missing and has to download it.
        RemoteModelManager.getInstance().deleteDownloadedModel(french)
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The lifecycle is driven step by step so the listener is attached after create and before
        // start adds the splash.
        val controller = app.build(MainActivity::class.java, launcher)
        val main = controller.create().get()
        var splashShown = false
        main.composeView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                // This records whether the compose view was visible when a child was added.
                splashShown = main.composeView.visibility == View.VISIBLE
            }

            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        controller.start().postCreate(null).resume().visible()

        // The start of home marks the end of the splash. After it the compose view is hidden and
        // emptied.
        waitUntil { shadowOf(main).nextStartedActivity?.component?.className == HomeActivity::class.java.name }

        assertTrue(splashShown)
        assertEquals(View.GONE, main.composeView.visibility)
        assertEquals(0, main.composeView.childCount)
        assertTrue(RemoteModelManager.getInstance().isModelDownloaded(french).result)
    }

    @Test
    fun withoutAChosenLanguageTheSavedDefaultIsUsedAndWithNeitherNothingIsTranslated() {
        app.home()
        assertFalse(LanguageTranslator.translationEnabled)

        // With langLocal "0" and a saved default, the second launch takes "de" and downloads its
        // model.
        prefs.edit().putString("langLocal", "0").putString("defaultLang", "de").commit()
        RemoteModelManager.getInstance().deleteDownloadedModel(TranslateRemoteModel.Builder("de").build())
        app.home()

        assertTrue(LanguageTranslator.translationEnabled)
        assertEquals("de", AppConstants.language)
        assertTrue(RemoteModelManager.getInstance().isModelDownloaded(TranslateRemoteModel.Builder("de").build()).result)
    }
}
