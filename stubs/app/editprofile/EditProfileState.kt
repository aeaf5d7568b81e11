/*
 * Stand-in for the edit-profile form's state of the app maker's base library, which no registry
 * serves: the labels, the values the form starts with and the errors for empty names.
 */
package editprofile

data class EditProfileState(
    val titlebar: TitleBarListener,
    val toolbarTitle: String,
    val fNameTitle: String,
    val fName: String,
    val fNameError: String,
    val lNameTitle: String,
    val lNameValue: String,
    val lNameError: String,
    val emailTitle: String,
    val emailValue: String,
    val submitTitle: String
)
