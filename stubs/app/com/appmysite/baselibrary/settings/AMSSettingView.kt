/*
 * Stand-in for AMSSettingView of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: a settings row whose clicks its host handles through the controller. Only
 * the members that the app's files use.
 */
package com.appmysite.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import listeners.MenuClickListener

class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SettingsController {
        fun onSettingClick()
        fun onActionClick()
        fun onOptionClick()
    }

    @JvmField
    var settingsController: SettingsController? = null

    init {
        setOnClickListener(MenuClickListener(this, 2))
    }
}
