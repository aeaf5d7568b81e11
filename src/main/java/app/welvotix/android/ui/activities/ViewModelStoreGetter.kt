/*
 * Returns the ViewModelStore of the activity given at construction, fetching it from the activity
 * each time it is invoked.
 */
package app.welvotix.android.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter : kotlin.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

    private lateinit var activity: ComponentActivity

    constructor(    activity: ComponentActivity){
        this.activity = activity
    }
}
