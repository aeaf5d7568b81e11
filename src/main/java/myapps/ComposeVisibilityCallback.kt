/*
 * Handles a visibility result for the splash fragment. While the fragment is added to the main
 * activity, it records that a compose view existed, then clears and hides that view. It then
 * passes the flag on to the callback unchanged.
 */
package myapps

import app.welvotix.android.MainActivity
import android.view.View
import kotlin.jvm.internal.Ref

class ComposeVisibilityCallback(
    private val fragment: SplashFragment,
    private val hadCompose: Ref.BooleanRef,
    private val callback: (Boolean) -> Unit,
) : Function1<Boolean, Unit> {
    override fun invoke(isVisible: Boolean) {
        val f = fragment
        // A detached fragment has no activity, so nothing is removed.
        if (f.activity is MainActivity) {
            if (f.isAdded) {
                hadCompose.element = true
                if ((f.activity is MainActivity)) {
                    (f.activity as MainActivity).composeView.removeAllViews()
                    (f.activity as MainActivity).composeView.visibility = View.GONE
                }
            }
        }
        if (isVisible) {
            callback(true)
        } else {
            callback(false)
        }
    }
}
