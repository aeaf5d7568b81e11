/*
 * Stand-in for the title bars' view model in the app maker's base library
 * (com.appmysite.baselibrary), which no registry serves: the states that the title bars' observers
 * (app/titlebar) follow.
 */
package com.appmysite.baselibrary.titlebar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AMSTitleBarViewModel : ViewModel() {
    /** True while the screen under the bar is loading; the bar's icon waits for it. */
    val isViewLoading = MutableLiveData<Boolean>()

    /** Whether the bar shows its icon at all. */
    val isIconEnabled = MutableLiveData<Boolean>()

    /** True hides the bar's icon; false shows it where the settings allow. */
    val isIconHidden = MutableLiveData<Boolean?>()
}
