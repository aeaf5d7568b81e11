/*
 * Handles the splash fragment's master token request result. On success it stores the access token
 * in encrypted preferences and in AppConstants, then asks the view model for settings with it. Any
 * error or other result sends the user to the no-internet screen.
 */
package myapps

import androidx.lifecycle.Observer
import config.AppConstants
import api.PagesResult
import app.welvotix.android.MainApplication
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.MasterTokenResponse

class MasterTokenObserver(private val fragment: SplashFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val it = value as PagesResult<*>?
        val f = fragment
        when (it) {
            is PagesResult.TagsResultSuccess -> {
                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }
                val context = f.requireContext()
                val responseData = it.data
                // Throws if the success payload is not a MasterTokenResponse.
                val masterToken = (responseData as MasterTokenResponse).access_token
                (context.applicationContext as MainApplication).encryptedSharedPrefs
                    .putString("masterToken", masterToken)
                AppConstants.masterToken = masterToken
                f.viewModel.getSettings(masterToken)
            }
            is PagesResult.TagsResultError -> {
                f.navigateToNoInternet()
            }
            else -> {
                f.navigateToNoInternet()
            }
        }
    }

}
