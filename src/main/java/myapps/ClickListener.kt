/*
 * Routes one click to one of three actions picked by the integer type given at construction. The
 * stored target is cast to the class that type expects. Type 0 swaps the container for a new
 * splash fragment, type 1 closes a side menu, and any other value forwards a MENU press to a
 * web-view title bar's listener.
 */
package myapps

import android.view.View
import app.welvotix.android.MainActivity
import app.welvotix.android.R
import com.appmysite.baselibrary.sidemenu.AMSNewSliderMenu
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import utils.Analytics

class ClickListener(private val target: Any, private val type: Int) :
    android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (type) {
            0 -> { // reopens the splash screen from the no-internet screen
                // A target of the wrong class throws here, outside the try block.
                val f = target as NoInternetFragment
                Analytics.logEvent("onclick")
                try {
                    // Skipped when the fragment is not added, where requireActivity would throw.
                    if (f.isAdded) {
                        (f.activity as MainActivity).group.visibility = View.VISIBLE
                        val ft =
                            f.requireActivity().supportFragmentManager.beginTransaction()
                        ft.replace(
                            R.id.container, SplashFragment()
                        )
                        ft.commit()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            1 -> { // closes the side menu
                val menu = target as AMSNewSliderMenu
                // A null controller makes this a no-op.
                menu.sideMenuController?.closeMenu()
            }
            else -> {
                val bar = target as AMSWebViewTitleBar
                try {
                    bar.titleBarListener?.onItemSelected(AMSTitleBar.ButtonType.MENU)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
