package myapps

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The settings force the latest version: an available update opens the update flow, otherwise
 * the splash goes on to the ads.
 */
class ForceUpdateListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Both checks are needed. An update can be available yet not allowed as IMMEDIATE, and
        // then the splash carries on.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            // The result goes to the fragment's launcher; the ads are not shown on this path.
            appUpdateManager.startUpdateFlowForResult(
                info,
                fragment.launcher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        } else {
            fragment.showAppOpenAds()
        }
    }
}
