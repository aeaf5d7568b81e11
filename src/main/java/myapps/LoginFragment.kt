package myapps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.welvotix.android.MainApplication
import app.welvotix.android.R
import config.AdminInterface
import config.AppConstants
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * The admin's login to the portal. The token it gets is kept as the deep link keeps one, and the
 * admin's apps are shown next.
 */
class LoginFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // !! makes a layout that lacks any of these views crash right here.
        val email = view.findViewById<EditText>(R.id.et_admin_email)!!
        val password = view.findViewById<EditText>(R.id.et_admin_password)!!
        val error = view.findViewById<TextView>(R.id.tv_admin_login_error)!!
        view.findViewById<View>(R.id.btn_admin_login)!!.setOnClickListener {
            // Hidden on each try, so an earlier message doesn't linger over a new attempt.
            error.visibility = View.GONE
            lifecycleScope.launch {
                val body = hashMapOf(
                    "email" to email.text.toString(),
                    "password" to password.text.toString()
                )
                // Only IOException is read as being offline; other exceptions propagate out of the
                // coroutine.
                val response = try {
                    AdminInterface.create().login(body)
                } catch (e: IOException) {
                    error.setText(R.string.admin_login_offline)
                    error.visibility = View.VISIBLE
                    return@launch
                }
                val login = response.body()
                // A failed status and an empty body are both treated as a failed login.
                if (!response.isSuccessful || login == null) {
                    error.setText(R.string.admin_login_failed)
                    error.visibility = View.VISIBLE
                    return@launch
                }
                // The same token serves as both the admin token and the access token, with the
                // type the server gave.
                AppConstants.adminToken = login.access_token
                AppConstants.accessToken = login.access_token
                AppConstants.accessTokenType = login.token_type
                (requireActivity().application as MainApplication).encryptedSharedPrefs
                    .putString("admin_token", login.access_token)
                // The token is stored encrypted, but its type goes to the plain preferences.
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().putString("admin_token_type", login.token_type).apply()
                // Not added to the back stack, so back from the apps list does not return to the
                // login.
                parentFragmentManager.beginTransaction()
                    .replace(R.id.container, MyAppsFragment())
                    .commit()
            }
        }
    }
}
