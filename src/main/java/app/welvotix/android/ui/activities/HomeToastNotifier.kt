/*
 * String callback that displays each message as a short Toast with the given HomeActivity as
 * context, like HomeStringToaster.
 */
package app.welvotix.android.ui.activities

import android.widget.Toast

class HomeToastNotifier : kotlin.Function1<String, kotlin.Unit> {
    override fun invoke(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
    private lateinit var activity: HomeActivity

    constructor( activity: HomeActivity) : super() {
        this.activity = activity
    }
}
