package app.welvotix.android.ui.activities

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.ui.shared.AdsConfigHolder.ThemeMode
import app.ui.shared.ThemeColors
import app.welvotix.android.Tidy
import config.AppFlags
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.appmysite.baselibrary.webview.AMSBrowser
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonParser
import myapps.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Home screen tests driven by the seed apps: index 0 has bottom and side items, index 1 has no
 * side items.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @get:Rule
    val tidy = Tidy()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * This runs before each test, because start() relies on a fresh instance that reads the stored
     * settings.
     */
    @Before
    fun forgetSettings() {
        APIData.instance = null
    }

    /**
     * AppFlags and ThemeColors are static, and the dark-mode test changes both, so they are reset
     * after each test.
     */
    @After
    fun lightAgain() {
        AppFlags.themeMode = ThemeMode.LIGHT
        ThemeColors.currentTheme = ThemeMode.LIGHT
    }

    /** The settings of the seed app at index, as the splash caches them. */
    private fun start(index: Int): HomeActivity {
        val apps = JsonParser.parseString(File("stubs/server/seed/apps.json").readText()).asJsonArray
        val settings = Gson().fromJson(apps[index].asJsonObject["settings"], SettingsResponse::class.java)
        APIData.getInstance().saveSettings(context, settings, null)
        // Dropping the instance makes the activity read the settings back from storage, not from
        // the in-memory copy.
        APIData.instance = null
        return tidy.start(HomeActivity::class.java)
    }

    private fun tap(root: View, text: String) {
        val found = ArrayList<View>()
        // Matching text or content description finds icon-only buttons such as "Menu". Only
        // visible matches count, and first throws if none is shown.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.first { it.isShown }.performClick()
        // Fragment transactions and menu animations triggered by the click run on the main looper.
        ShadowLooper.idleMainLooper()
    }

    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.home_container)

    @Test
    fun homeShowsTheBottomItemsByNameInTheirOrderAndOpensTheFirst() {
        val home = start(0)

        val menu = home.requireViewById<BottomNavigationView>(R.id.bottom_menu).menu
        // Titles come from the seed settings and must keep their order.
        assertEquals(listOf("Home", "Categories", "Tags", "Pages"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        for (i in 0 until menu.size()) {
            val labels = ArrayList<View>().also { home.requireViewById<View>(R.id.bottom_menu).findViewsWithText(it, menu.getItem(i).title, View.FIND_VIEWS_WITH_TEXT) }
            assertTrue(labels.any { it.isShown })
        }
        assertFalse(home.requireViewById<View>(R.id.img_all_apps).isShown)
        val browser = screen(home)!!.requireView() as AMSBrowser
        // The first bottom item opens a browser on the stub server root.
        assertEquals("http://127.0.0.1:8089/", shadowOf(browser.webView).lastLoadedUrl)
    }

    @Test
    fun theSideMenuOpensItsItemOverHomeAndBackReturns() {
        val home = start(0)
        val first = screen(home)
        val sideMenu = home.requireViewById<AMSNewSliderMenu>(R.id.side_menu)

        tap(first!!.requireView(), "Menu")
        assertTrue(sideMenu.isOpen)
        tap(sideMenu, "Website")

        assertFalse(sideMenu.isOpen)
        // A side item opens a new fragment in place of the first one.
        assertTrue(screen(home) is WebViewFragment && screen(home) !== first)
        home.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Back brings back the very same fragment instance, not a copy.
        assertTrue(screen(home) === first)
        home.openMenu()
        // Clicking the open menu view itself closes it.
        sideMenu.performClick()
        assertFalse(sideMenu.isOpen)
    }

    @Test
    fun withoutSideItemsTheMenuStaysClosed() {
        val home = start(1)

        // With no side items, openMenu does nothing.
        home.openMenu()

        assertFalse(home.isMenuEnabled)
        assertFalse(home.requireViewById<AMSNewSliderMenu>(R.id.side_menu).isOpen)
    }

    @Test
    fun theAppearanceScreenSwitchesToDarkAndTheColoursFollow() {
        val home = start(0)
        home.openMenu()
        tap(home.requireViewById(R.id.side_menu), "Appearance")

        // The Appearance screen is Compose, so its options are found through the compose rule.
        compose.onNodeWithText("Dark").performClick()

        assertEquals(ThemeMode.DARK, AppFlags.themeMode)
        assertEquals(ThemeMode.DARK, ThemeColors.currentTheme)
        compose.onNodeWithText("Dark").assertIsSelected()
        // In the dark theme the background is RGB 30, 30, 30.
        assertEquals(androidx.compose.ui.graphics.Color(30, 30, 30), ThemeColors.getBackgroundColor())
    }

    @Test
    fun theShareItemOffersItsTextToShare() {
        val home = start(0)
        home.openMenu()

        tap(home.requireViewById(R.id.side_menu), "Share")

        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // This getParcelableExtra overload needs API 33 or later.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Read Welvotix News on your phone", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
