/*
 * Sends a logout request through the view model's API service with authorization, key,
 * content-type and device-type headers, and stores the response in logoutResult; it can serve
 * directly as a coroutine block.
 */
package app.viewmodel.splash

import config.AppConstants
import kotlinx.coroutines.CoroutineScope

class AdminLogoutService(private val viewModel: AdminViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Setting value needs the main thread, so run must be called there.
        viewModel.logoutResult.value = viewModel.apiService.logout(
            hashMapOf<String, String>().apply {
                put("Authorization", "${AppConstants.tokenType} ${AppConstants.accessToken}")
                put("key", "YOUR_API_KEY")
                put("Content-Type", "application/json")
                put(
                    "X-App-Device-Type",
                    "android"
                )
            }
        )
    }
}
