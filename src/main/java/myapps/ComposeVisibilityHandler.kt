/*
 * Takes a Boolean callback value. When it is false, it shows the hosting MainActivity's compose
 * view and sets its content to MainActivityContent. Any non-Boolean value fails the cast.
 */
package myapps

import android.view.View
import app.welvotix.android.MainActivity
import screens.MainActivityContent

class ComposeVisibilityHandler(private val fragment: SplashFragment) : Function1<Any, Unit> {
    override operator fun invoke(value: Any)
    {
        if (!(value as Boolean)) {
            val activity = fragment.requireActivity() as MainActivity
            activity.composeView.visibility = View.VISIBLE
            activity.composeView.setContent {
                MainActivityContent(activity)
            }
        }
    }
}
