/*
 * Stand-in for the edit-profile form of the app maker's base library, which no registry serves:
 * first name, last name and email; Save hands them to the screen unless a name is empty.
 */
package editprofile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun EditProfileComposable(view: AMSEditProfileView, state: EditProfileState) {
    var firstName by remember { mutableStateOf(state.fName) }
    var lastName by remember { mutableStateOf(state.lNameValue) }
    var email by remember { mutableStateOf(state.emailValue) }
    var checked by remember { mutableStateOf(false) }
    Column(Modifier.padding(16.dp)) {
        OutlinedTextField(firstName, { firstName = it }, Modifier.fillMaxWidth().testTag(state.fNameTitle),
            label = { Text(state.fNameTitle) }, isError = checked && firstName.isBlank(),
            supportingText = { if (checked && firstName.isBlank()) Text(state.fNameError) })
        OutlinedTextField(lastName, { lastName = it }, Modifier.fillMaxWidth().testTag(state.lNameTitle),
            label = { Text(state.lNameTitle) }, isError = checked && lastName.isBlank(),
            supportingText = { if (checked && lastName.isBlank()) Text(state.lNameError) })
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth().testTag(state.emailTitle),
            label = { Text(state.emailTitle) })
        Button({
            checked = true
            state.titlebar.hideKeyboard()
            if (firstName.isNotBlank() && lastName.isNotBlank()) {
                state.titlebar.submitProfile(firstName, lastName, email)
            }
        }, Modifier.fillMaxWidth().testTag(state.submitTitle)) { Text(state.submitTitle) }
    }
}
