package app.viewmodel.splash

import android.os.Looper
import api.DataProvider
import api.PagesResult
import apistub.ContentApiServer
import app.posts.query.SplashRepository
import app.welvotix.android.network.response.MasterTokenResponse
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import config.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashDataTest {

    private lateinit var server: ContentApiServer
    private lateinit var viewModel: SplashViewModel

    @Before
    fun setUp() {
        server = ContentApiServer.start()
        // Reset on each run because one test overwrites the secret.
        AppConstants.CLIENT_SECRET = AppConstants.clientSecret
        viewModel = SplashViewModel(SplashRepository(DataProvider.getApiService(), null, null))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s plus looper time), idling the main looper so
     * posted results can land. The first non-null value is returned.
     */
    private fun <T> await(read: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no result")
    }

    @Test
    fun theMasterTokenOpensTheSettingsOfTheApp() {
        viewModel.getToken()
        val token = await { viewModel.masterTokenResult.value } as PagesResult.TagsResultSuccess<MasterTokenResponse>

        viewModel.getSettings(token.data.access_token)

        val settings = await { viewModel.settingsResult.value } as PagesResult.TagsResultSuccess<SettingsResponse>
        assertEquals(0, settings.data.general1?.force_app_to_update_latest_version)
        assertEquals("app_open", settings.data.appMonetizationData?.first()?.type)
    }

    @Test
    fun aWrongClientSecretOrAnUnknownMasterTokenIsRefused() {
        AppConstants.CLIENT_SECRET = "not-the-secret"
        viewModel.getToken()
        val refused = await { viewModel.masterTokenResult.value } as PagesResult.TagsResultError
        // A wrong client secret is refused with 401.
        assertEquals(401, refused.code)

        AppConstants.masterToken = "expired"
        viewModel.launchInit("en")
        val stale = await { viewModel.initResult.value } as PagesResult.TagsResultError
        // An unknown master token is refused with 419, and the error body names the cause.
        assertEquals(419, stale.code)
        assertTrue(stale.errorBody?.message.toString().contains("Invalid Master token", true))
    }
}
