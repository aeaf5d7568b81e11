package myapps

import app.welvotix.android.network.response.settingsResponse.AppMonetizationData
import app.welvotix.android.network.response.settingsResponse.SettingsResponse

/**
 * Runs after the app-open ad at index: the next ad, or home after the last one.
 */
class SplashAdAction(
    private val index: Int,
    private val appConfig: SettingsResponse,
    private val splashFragment: SplashFragment,
    private val adsList: List<AppMonetizationData>
) : () -> Unit {
    override fun invoke() {
        if (index + 1 < adsList.size) {
            splashFragment.showAdAt(index + 1, adsList, appConfig)
        } else {
            splashFragment.openHome()
        }
    }
}
