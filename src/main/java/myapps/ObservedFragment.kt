package myapps

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import api.PagesResult
import app.viewmodel.splash.CategoryLoginViewModel
import app.viewmodel.splash.LoginGetUserProfile
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.authHeader
import app.welvotix.android.network.saveLogin
import com.google.gson.Gson
import config.AppConstants
import kotlinx.coroutines.launch

/**
 * The login screen: email and password; a login keeps the user's tokens and profile and goes back
 * to the screen that asked for it. From here the user registers or resets the password.
 */
class ObservedFragment : LoginScreen() {

    /**
     * Shared with the activity, so clearing loginOpened reaches whatever opened the login.
     */
    private val categoryLoginViewModel: CategoryLoginViewModel by activityViewModels()
    private lateinit var email: EditText
    private lateinit var password: EditText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.text(getString(R.string.login))
        email = binding.field(R.string.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT)
        password = binding.field(R.string.password, PASSWORD_INPUT)
        binding.button(R.string.login) {
            binding.busy(true)
            // The email is trimmed, but the password is sent exactly as typed, since spaces may
            // belong to it.
            viewModel.sendRequest(
                hashMapOf("email_address" to email.text.toString().trim(), "password" to password.text.toString()),
                APIData.getLanguage(requireContext())
            )
        }
        binding.button(R.string.forgot_password) { openScreen(ForgotPasswordFragment()) }
        binding.button(R.string.create_account) { openScreen(RegisterFragment()) }

        // An error stops the spinner and ends there. A success keeps it running through the
        // profile request.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            if (showError(result)) return@observe binding.busy(false)
            val context = requireContext()
            // Saved before the profile call, which builds its auth header from the stored login.
            APIData.getInstance().saveLogin(context, (result as PagesResult.TagsResultSuccess).data)
            lifecycleScope.launch {
                LoginGetUserProfile(viewModel, APIData.getInstance().authHeader(context), AppConstants.masterToken).run()
            }
        }
        viewModel.profileResult.observe(viewLifecycleOwner) { result ->
            binding.busy(false)
            // A failed profile fetch still closes the login; only a success stores the profile.
            if (result is PagesResult.TagsResultSuccess) {
                APIData.getInstance().saveProfileData(requireContext(), Gson().toJson(result.data))
            }
            categoryLoginViewModel.loginOpened.value = false
            navigateBack(this)
        }
    }
}
