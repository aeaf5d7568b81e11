package myapps

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.viewmodel.splash.registerUserCoroutine
import app.viewmodel.splash.verifyUserCoroutine
import app.welvotix.android.R
import config.AppConstants
import kotlinx.coroutines.launch

/**
 * Registration: email and password; then the code that the server sent verifies the account, and
 * the user logs in.
 */
class RegisterFragment : LoginScreen() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.text(getString(R.string.create_account))
        val email = binding.field(R.string.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT)
        val password = binding.field(R.string.password, PASSWORD_INPUT)
        val register = binding.button(R.string.register) {
            binding.busy(true)
            viewModel.viewModelScope.launch {
                // The email is trimmed and the password is sent as typed.
                viewModel.registerUserCoroutine(AppConstants.masterToken, email.text.toString().trim(), password.text.toString())
            }
        }
        val code = binding.field(R.string.verification_code, InputType.TYPE_CLASS_NUMBER)
        val verify = binding.button(R.string.verify) {
            binding.busy(true)
            viewModel.viewModelScope.launch {
                // Uses the email field, which is disabled after registration so the code is
                // checked against the same address.
                viewModel.verifyUserCoroutine(AppConstants.masterToken, email.text.toString().trim(), code.text.toString().trim())
            }
        }
        // The code step stays hidden until the server accepts the registration.
        code.visibility = View.GONE
        verify.visibility = View.GONE

        viewModel.registerResult.observe(viewLifecycleOwner) { result ->
            binding.busy(false)
            if (showError(result)) return@observe
            // The email stays visible but can no longer be edited.
            email.isEnabled = false
            password.visibility = View.GONE
            register.visibility = View.GONE
            code.visibility = View.VISIBLE
            verify.visibility = View.VISIBLE
        }
        viewModel.verifyUserResult.observe(viewLifecycleOwner) { result ->
            binding.busy(false)
            if (showError(result)) return@observe
            Toast.makeText(requireContext(), R.string.verified, Toast.LENGTH_SHORT).show()
            navigateBack(this)
        }
    }
}
