package myapps

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.viewmodel.splash.LoginForgotPassword
import app.welvotix.android.R
import config.AppConstants
import kotlinx.coroutines.launch

/**
 * Forgot password: the server sends a reset link to the email.
 */
class ForgotPasswordFragment : LoginScreen() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.text(getString(R.string.forgot_password))
        val email = binding.field(R.string.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT)
        binding.button(R.string.send_reset_link) {
            binding.busy(true)
            viewModel.viewModelScope.launch {
                // The email is trimmed, so stray spaces from typing or pasting don't fail the
                // request.
                LoginForgotPassword(viewModel, email.text.toString().trim(), AppConstants.masterToken).run()
            }
        }
        viewModel.forgotPasswordResult.observe(viewLifecycleOwner) { result ->
            binding.busy(false)
            // On error the toast shows and the screen stays. Only a success reports the link as
            // sent and goes back.
            if (showError(result)) return@observe
            Toast.makeText(requireContext(), R.string.reset_link_sent, Toast.LENGTH_SHORT).show()
            navigateBack(this)
        }
    }
}
