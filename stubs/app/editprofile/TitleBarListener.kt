/*
 * Stand-in for the edit-profile callbacks of the app maker's base library, which no registry
 * serves: the title bar's button, the keyboard and the form's submit.
 */
package editprofile

import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface TitleBarListener {
    fun onItemSelected(type: AMSTitleBar.ButtonType?)
    fun hideKeyboard()
    fun submitProfile(firstName: String, lastName: String, email: String)
}
