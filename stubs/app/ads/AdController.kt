/*
 * Stand-in for the ad network's app-open ad controller. No ad network can be reached here, so no
 * ad is ever loaded and each ad action goes on at once; only a test may make an ad available.
 */
package ads

import android.app.Activity

class AdController {

    fun runAppAdAction(activity: Activity, onAdFinished: () -> Unit) {
        if (adAvailable) {
            adAvailable = false
            adsShown++
        }
        onAdFinished()
    }

    companion object {
        var adAvailable: Boolean = false
        var adsShown: Int = 0
    }
}
