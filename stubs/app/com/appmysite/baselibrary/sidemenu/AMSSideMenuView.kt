/*
 * Stand-in for AMSSideMenuView of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: a side menu whose clicks its host handles through the controller. Only the
 * members that the app's files use.
 */
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import listeners.MenuClickListener

class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface SideMenuController {
        fun onMenuItemClick()
        fun onMenuActionClick()
        fun onMenuOptionClick()
    }

    @JvmField
    var sideMenuController: SideMenuController? = null

    init {
        setOnClickListener(MenuClickListener(this, 3))
    }
}
