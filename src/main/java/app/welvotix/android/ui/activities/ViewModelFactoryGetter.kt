/*
 * Zero-argument function returning the default ViewModelProvider.Factory of the activity given at
 * construction, read again on each invocation.
 */
package app.welvotix.android.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryGetter : kotlin.Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

    private lateinit var activity: ComponentActivity

    constructor(activity: ComponentActivity) {
        this.activity = activity
    }
}
