package myapps

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.welvotix.android.LaunchedApp
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.HomeActivity
import app.welvotix.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric runs these screens, toasts and shared preferences inside the JVM, so no device is
 * needed.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {

    @get:Rule
    val app = LaunchedApp()
    private lateinit var home: HomeActivity
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The tests read login state from this file's "isLoggedIn" key, so its name must match the one
     * the app writes.
     */
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    private val reader = "reader@welvotix.test"

    @Before
    fun startAtHome() {
        home = app.home()
    }

    private fun screen(): Fragment? = home.supportFragmentManager.findFragmentById(R.id.home_container)

    /**
     * Fields and buttons are found by tag, and the tag is the string resource id of their label.
     * The !! fails at once when the container holds no screen.
     */
    private fun type(label: Int, text: String) = screen()!!.requireView().findViewWithTag<EditText>(label).setText(text)

    private fun tap(label: Int) {
        screen()!!.requireView().findViewWithTag<View>(label).performClick()
    }

    /** The side menu's Account item: the login screen, or the profile of a user who is logged in. */
    private fun openAccount() {
        tapAccount()
        // Account leads to one of two screens, depending on login state. Checking for a created
        // view keeps later requireView calls from throwing on a fragment that is still starting.
        waitUntil { (screen() is ObservedFragment || screen() is ProfileFragment) && screen()!!.view != null }
    }

    private fun tapAccount() {
        home.openMenu()
        val found = ArrayList<View>()
        home.requireViewById<View>(R.id.side_menu).findViewsWithText(found, "Account", View.FIND_VIEWS_WITH_TEXT)
        // Only a visible "Account" view is clicked. first throws NoSuchElementException if none is
        // shown.
        found.first { it.isShown }.performClick()
    }

    private fun openLogin() {
        openAccount()
        // Fails here when a user is still logged in, rather than typing into the profile screen.
        assertTrue(screen() is ObservedFragment)
    }

    private fun logIn(email: String, password: String) {
        openLogin()
        type(R.string.email, email)
        type(R.string.password, password)
        tap(R.string.login)
        // Waiting for the logout button as well as the fragment type means the profile has
        // rendered the logged-in state.
        waitUntil { screen() is ProfileFragment && screen()!!.view?.findViewWithTag<View>(R.string.logout) != null }
    }

    /** The edit screen's Compose form: the node with this tag, or the first one under it that has the action. */
    private fun formNode(tag: String, has: (SemanticsNode) -> Boolean = { true }): SemanticsNode? {
        // Returns null while another screen is shown or before the Compose content is attached, so
        // callers can poll on it.
        val composeView = (screen() as? EditProfileFragment)?.binding?.editProfileView?.composeView
        val root = composeView?.getChildAt(0) as? ViewRootForTest ?: return null
        fun find(node: SemanticsNode, inside: Boolean): SemanticsNode? {
            // Once the tagged node is passed, within stays true for its whole subtree, so an
            // action on a child of the tagged node is found too.
            val within = inside || node.config.getOrNull(SemanticsProperties.TestTag) == tag
            if (within && has(node)) return node
            // Depth-first, and the first match wins. With the default predicate the tagged node
            // itself is returned.
            return node.children.firstNotNullOfOrNull { find(it, within) }
        }
        // The unmerged tree keeps each node's own actions instead of folding them into a merged
        // parent.
        return find(root.semanticsOwner.unmergedRootSemanticsNode, false)
    }

    private fun replaceText(tag: String, text: String) {
        waitUntil { formNode(tag) { SemanticsActions.SetText in it.config } != null }
        // The node is looked up again after the wait because the tree may have been rebuilt.
        // SetText replaces the whole text; it does not append.
        formNode(tag) { SemanticsActions.SetText in it.config }!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    }

    private fun click(tag: String) {
        waitUntil { formNode(tag) { SemanticsActions.OnClick in it.config } != null }
        formNode(tag) { SemanticsActions.OnClick in it.config }!!.config[SemanticsActions.OnClick].action!!()
    }

    private fun waitFor(label: Int) {
        // Only a visible view counts, so a button kept in the layout but hidden does not pass.
        waitUntil { screen()?.view?.findViewWithTag<View>(label)?.visibility == View.VISIBLE }
    }

    @Test
    fun aNewUserRegistersVerifiesAndLogsIn() {
        openLogin()
        tap(R.string.create_account)
        waitFor(R.string.register)
        type(R.string.email, "new@welvotix.test")
        type(R.string.password, "secret-1")
        tap(R.string.register)
        waitFor(R.string.verify)

        // Sends "000000" unless that is the issued code, and then "111111". Either way this first
        // attempt always mismatches.
        type(R.string.verification_code, "000000".takeIf { it != app.server.users.verificationCode("new@welvotix.test") } ?: "111111")
        tap(R.string.verify)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The verification code is not correct." }
        // After a refused attempt, the right code, read from the test server's record, must still
        // be accepted.
        type(R.string.verification_code, app.server.users.verificationCode("new@welvotix.test")!!)
        tap(R.string.verify)
        // Verifying leads back to the login screen rather than logging in, so the test logs in by
        // hand next.
        waitUntil { screen() is ObservedFragment }

        type(R.string.email, "new@welvotix.test")
        type(R.string.password, "secret-1")
        tap(R.string.login)
        waitUntil { screen() is ProfileFragment && screen()!!.view?.findViewWithTag<View>(R.string.logout) != null }

        assertTrue(prefs.getBoolean("isLoggedIn", false))
        val login = APIData.getLoginData(context)!!
        // The stored access token must be the one the server issued for this user, not just any
        // saved value.
        assertEquals("new@welvotix.test", app.server.userTokens[login.access_token])
        assertEquals("new@welvotix.test", APIData.getInstance().getProfileData(context)!!.user!!.email_address)
    }

    @Test
    fun aWrongPasswordKeepsTheLoginScreenAndForgotPasswordSendsTheLink() {
        openLogin()
        type(R.string.email, reader)
        type(R.string.password, "wrong")
        tap(R.string.login)
        waitUntil { ShadowToast.getTextOfLatestToast() == "These credentials do not match our records." }
        assertTrue(screen() is ObservedFragment)
        assertFalse(prefs.getBoolean("isLoggedIn", false))

        tap(R.string.forgot_password)
        waitFor(R.string.send_reset_link)
        type(R.string.email, reader)
        tap(R.string.send_reset_link)
        waitUntil { screen() is ObservedFragment }
        assertEquals(true, app.server.users.resetRequests[reader])
    }

    @Test
    fun theProfileIsShownAndEdited() {
        logIn(reader, "reader-pass")
        val shown = ArrayList<View>()
        screen()!!.requireView().findViewsWithText(shown, "Robin Reader", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
        tap(R.string.edit_profile)
        waitUntil { screen() is EditProfileFragment && screen()!!.view != null }

        replaceText("Last name", "Writer")
        // Applies the pending Compose snapshot change to its observers before Save is clicked.
        Snapshot.sendApplyNotifications()
        click("Save")
        waitUntil { screen() is ProfileFragment }

        assertEquals("Writer", APIData.getInstance().getProfileData(context)!!.user!!.lastName)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Your profile is updated." }
    }

    @Test
    fun thePasswordChangesAndLogoutRevokesTheToken() {
        logIn(reader, "reader-pass")
        type(R.string.old_password, "reader-pass")
        type(R.string.new_password, "reader-pass-2")
        tap(R.string.change_password)
        waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.password_changed) }

        // Read before logout so the server-side check below can use it.
        val token = APIData.getLoginData(context)!!.access_token
        tap(R.string.logout)
        waitUntil { screen() !is ProfileFragment }
        assertFalse(prefs.getBoolean("isLoggedIn", false))
        // Logout must revoke the token on the server, not only drop it locally.
        assertNull(app.server.userTokens[token])

        // Logging in with the new password shows the change reached the server.
        logIn(reader, "reader-pass-2")
        assertTrue(prefs.getBoolean("isLoggedIn", false))
    }

    @Test
    fun deletingTheAccountRemovesTheUserNotOnlyTheLogin() {
        logIn(reader, "reader-pass")
        tap(R.string.delete_account)
        waitUntil { screen() !is ProfileFragment }
        assertFalse(prefs.getBoolean("isLoggedIn", false))
        assertTrue(app.server.userTokens.isEmpty())

        openLogin()
        type(R.string.email, reader)
        type(R.string.password, "reader-pass")
        tap(R.string.login)
        // The same refusal as a wrong password: deleting the account removed the user, not just
        // the session.
        waitUntil { ShadowToast.getTextOfLatestToast() == "These credentials do not match our records." }
    }

    @Test
    fun aRevokedTokenLogsTheUserOutFromTheProfileAndFromItsEditScreen() {
        logIn(reader, "reader-pass")
        // Leaving the profile means the next Account tap loads it again with the token that is
        // about to be revoked.
        home.onBackPressedDispatcher.onBackPressed()
        // The app still holds its token, but the server no longer knows it.
        app.server.userTokens.clear()
        tapAccount()
        // The default true means this passes only once "isLoggedIn" is explicitly stored as false,
        // not while the key is missing.
        waitUntil { !prefs.getBoolean("isLoggedIn", true) && screen() !is ProfileFragment }
        assertNull(APIData.getLoginData(context))
        assertNull(APIData.getInstance().getProfileData(context))

        logIn(reader, "reader-pass")
        tap(R.string.edit_profile)
        waitUntil { screen() is EditProfileFragment && screen()!!.view != null }
        // Revoked while the edit screen is open, so Save is the request that meets the refusal.
        app.server.userTokens.clear()
        click("Save")
        waitUntil { !prefs.getBoolean("isLoggedIn", true) }
        waitUntil { screen() !is ProfileFragment && screen() !is EditProfileFragment }
    }
}
