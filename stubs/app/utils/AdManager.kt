/*
 * Stand-in for the ad network's manager of list ads, which no registry serves here: no ad network
 * is set up, so it never shows ads and the screens leave their ad slots empty.
 */
package utils

import android.app.Activity

class AdManager(private val activity: Activity) {

    fun shouldShowAds(): Boolean = false
}
