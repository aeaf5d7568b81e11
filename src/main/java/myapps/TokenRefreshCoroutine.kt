package myapps

import android.content.Context
import app.welvotix.android.network.APIData
import app.viewmodel.splash.SplashViewModel
import base.BaseFragment

/**
 * Passes the stored login token to the view model when the user is logged in
 */
class TokenRefreshCoroutine(private val fragment: BaseFragment<*, *>) {

    fun refreshToken() {
        val sharedPreferences = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        // Only logged-in users get a token; otherwise the view model is left unchanged.
        if (sharedPreferences.getBoolean("isLoggedIn", false)) {
            val apiData = APIData.instance ?: APIData().also { APIData.instance = it }
            val loginData = apiData?.let { APIData.loginData(fragment.requireContext()) }

            (fragment.viewModel() as SplashViewModel).setToken(
                "${loginData?.token_type} ${loginData?.access_token}"
            )
        }
    }
}
