/*
 * Decides from the init request's result whether the splash screen must fetch settings again,
 * request a token, or go straight on. A success is round-tripped through Gson into
 * InitApiResponse, and its _id and init_updated_at are compared with the settings stored through
 * APIData; a match navigates on, and anything else asks the view model for settings. Errors and
 * other results also fetch settings, except a 419 carrying the invalid master token message, which
 * requests a new token.
 */
package myapps

import androidx.lifecycle.Observer
import config.AppConstants
import api.PagesResult
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.InitApiResponse
import com.google.gson.Gson

/**
 * Observes init API responses and compares settings to decide navigation
 */
class InitResponseObserver(private val fragment: SplashFragment) : Observer<PagesResult<*>> {

    override fun onChanged(result: PagesResult<*>) {
        when (result) {
            is PagesResult.TagsResultSuccess -> {
                val gson = Gson()
                val json = gson.toJson(result.data)

                try {
                    if (json != null) {
                        val newSettings = gson.fromJson(json, InitApiResponse::class.java)
                        // Creates and stores the shared APIData instance on first use.
                        val apiData = APIData.instance ?: APIData().also { APIData.instance = it }
                        val existingSettings = apiData.readSettings(fragment.requireContext())

                        // Any missing id or timestamp counts as a change; stored _id a with t1
                        // against new _id a with t2 means changed, so settings are fetched again.
                        val settingsChanged = existingSettings?._id == null ||
                                existingSettings.init_updated_at == null ||
                                newSettings?._id == null ||
                                newSettings.init_updated_at == null ||
                                existingSettings._id != newSettings._id ||
                                existingSettings.init_updated_at != newSettings.init_updated_at

                        if (settingsChanged) {
                            fragment.viewModel().getSettings(AppConstants.SETTINGS)
                        } else {
                            fragment.navigateNext()
                        }
                    } else {
                        fragment.viewModel().getSettings(AppConstants.SETTINGS)
                    }
                } catch (e: Exception) {
                    fragment.viewModel().getSettings(AppConstants.SETTINGS)
                }
            }

            is PagesResult.TagsResultError -> {
                if (result.code != 419) {
                    fragment.viewModel().getSettings(AppConstants.SETTINGS)
                } else {
                    val errorMsg = result.errorBody?.message
                    // The match ignores case; a null message becomes the string null, which fails
                    // the match and falls back to fetching settings.
                    val hasMasterTokenError = errorMsg.toString().contains(
                        "Unauthenticated. Invalid Master token.",
                        true
                    )

                    if (hasMasterTokenError) {
                        fragment.viewModel().getToken()
                    } else {
                        fragment.viewModel().getSettings(AppConstants.SETTINGS)
                    }
                }
            }

            else -> {
                fragment.viewModel().getSettings(AppConstants.SETTINGS)
            }
        }
    }
}
