package myapps

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import api.PagesResult
import app.viewmodel.splash.CategoryLoginViewModel
import app.viewmodel.splash.changePasswordCoroutine
import app.viewmodel.splash.deleteAccountCoroutine
import app.viewmodel.splash.getUserProfileCoroutine
import app.viewmodel.splash.logoutCoroutine
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.authHeader
import app.welvotix.android.network.clearLogin
import app.welvotix.android.network.models.userProfile.ProfileData
import com.google.gson.Gson
import config.AppConstants
import kotlinx.coroutines.launch

/**
 * The signed-in user's profile: name and email, the way to edit them, a new password, logout and
 * deleting the account. A request the server refuses with 401 logs the user out.
 */
class ProfileFragment : ProfileScreen() {

    private val categoryLoginViewModel: CategoryLoginViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val auth = APIData.getInstance().authHeader(context)
        val name = binding.text("")
        val email = binding.text("")
        fun show(profile: ProfileData?) {
            name.text = listOfNotNull(profile?.user?.firstName, profile?.user?.lastName).joinToString(" ")
            email.text = profile?.user?.email_address ?: ""
        }
        show(APIData.getInstance().getProfileData(context))
        binding.button(R.string.edit_profile) { openScreen(EditProfileFragment()) }
        val oldPassword = binding.field(R.string.old_password, PASSWORD_INPUT)
        val newPassword = binding.field(R.string.new_password, PASSWORD_INPUT)
        binding.button(R.string.change_password) {
            send(viewModel::changePasswordCoroutine, hashMapOf(
                "old_password" to oldPassword.text.toString(),
                "new_password" to newPassword.text.toString()
            ))
        }
        val loggedOut = { APIData.getInstance().clearLogin(context) }
        binding.button(R.string.logout) { send { viewModel.logoutCoroutine(auth, AppConstants.masterToken, loggedOut) } }
        binding.button(R.string.delete_account) { send { viewModel.deleteAccountCoroutine(auth, AppConstants.masterToken, loggedOut) } }

        viewModel.profileResult.observe(viewLifecycleOwner) { result ->
            if (refused(result) || result !is PagesResult.TagsResultSuccess) return@observe
            APIData.getInstance().saveProfileData(context, Gson().toJson(result.data))
            show(result.data)
        }
        viewModel.changePasswordResult.observe(viewLifecycleOwner) { result ->
            if (refused(result) || showError(result)) return@observe
            oldPassword.text.clear()
            newPassword.text.clear()
            Toast.makeText(context, R.string.password_changed, Toast.LENGTH_SHORT).show()
        }
        viewModel.logoutResult.observe(viewLifecycleOwner) { if (!refused(it) && !showError(it)) navigateBack(this) }
        viewModel.deleteAccountResult.observe(viewLifecycleOwner) { if (!refused(it) && !showError(it)) navigateBack(this) }
        send { viewModel.getUserProfileCoroutine(auth, AppConstants.masterToken) }
    }

    private fun send(
        change: suspend (HashMap<String, String>, String, String) -> Unit,
        body: HashMap<String, String>
    ) = send { change(body, APIData.getInstance().authHeader(requireContext()), AppConstants.masterToken) }

    private fun send(request: suspend () -> Unit) {
        binding.busy(true)
        viewModel.viewModelScope.launch { request() }
    }

    /**
     * A 401 means the user's token is no longer valid: the user is logged out and leaves the screen.
     */
    private fun refused(result: PagesResult<*>): Boolean {
        binding.busy(false)
        if ((result as? PagesResult.TagsResultError)?.code != 401) return false
        categoryLoginViewModel.unauthorized.value = true
        navigateBack(this)
        return true
    }
}
