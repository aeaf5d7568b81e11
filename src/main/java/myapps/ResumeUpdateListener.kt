package myapps

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * An update that was started and left is taken up again when the splash resumes.
 */
class ResumeUpdateListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Only an update this app started and left is resumed; a new update is not offered here.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // Started as immediate, with the result going to the splash fragment's launcher.
            appUpdateManager.startUpdateFlowForResult(
                info,
                fragment.launcher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        }
    }
}
