/*
 * Zero-argument function that, on every invocation, returns the default view model creation extras
 * of the activity given at construction.
 */
package app.welvotix.android.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter : kotlin.Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }

    private lateinit var activity: ComponentActivity

    constructor(  activity: ComponentActivity) {
        this.activity = activity
    }

}
