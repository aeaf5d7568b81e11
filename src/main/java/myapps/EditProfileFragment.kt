/*
 * Shows a profile form filled from stored profile data and sends the edited names and email to the
 * server. onViewCreated builds the form state and draws the composable only when online or in
 * device mode. It also observes the view model's update result. submitProfile, declared by
 * TitleBarListener, hides the keyboard, shows the progress bar and launches the update. On success
 * the returned profile is stored and the screen closes; a 401 error closes it and flags the
 * session as unauthorized.
 */
package myapps

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import api.ApiService
import config.AppConstants
import api.PagesResult
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.models.login.LoginData
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import app.ui.shared.AdsConfigHolder
import databinding.FragmentEditProfileBinding
import editprofile.EditProfileComposable
import editprofile.EditProfileState
import editprofile.TitleBarListener
import app.posts.query.ProfileRepository
import app.viewmodel.splash.CategoryLoginViewModel
import app.viewmodel.splash.ProfileViewModel
import app.viewmodel.splash.updateUserProfileCoroutine
import kotlinx.coroutines.launch

class EditProfileFragment : BaseFragment<ProfileViewModel, FragmentEditProfileBinding>(), TitleBarListener {

    /**
     * Scoped to the activity, so the profileUpdated and unauthorized flags set here are seen by
     * other fragments sharing that activity's view model.
     */
    private val categoryLoginViewModel: CategoryLoginViewModel by activityViewModels()
    /**
     * Read in onViewCreated; its token type and access token make up the authorization header in
     * submitProfile, and when nothing is stored both parts print as null.
     */
    var loginData: LoginData? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditProfileBinding {
       return FragmentEditProfileBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): ProfileRepository {
        // The repository behind the view model wraps the API service built from remoteDataSource.
        return ProfileRepository(remoteDataSource.buildApi() as ApiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
       return ProfileViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared APIData instance on first use so the !! dereference below cannot
        // fail.
        if (APIData.instance == null)  APIData.instance = APIData()
        val profileData = APIData.instance!!.getProfileData(requireContext())

        if (APIData.instance == null) APIData.instance = APIData()
        loginData = APIData.instance!!.getLoginData(requireContext())

        binding.editProfileView.run {
            val editProfileState = EditProfileState(
                titlebar = this@EditProfileFragment,
                toolbarTitle = getString(R.string.profile),
                fNameTitle = getString(R.string.fname_name),
                fName = profileData?.user?.firstName ?: "",
                fNameError = getString(R.string.first_name_empty_error),

                lNameTitle = getString(R.string.lname_name),
                lNameValue = profileData?.user?.lastName ?: "",
                lNameError = getString(R.string.last_name_empty_error),

                emailTitle = getString(R.string.email),
                emailValue = profileData?.user?.email_address ?: "",

                submitTitle = getString(R.string.save)
            )
            // The same state object is stored on the view and passed to the composable.
            setEditProfileState(editProfileState)

            // The form is only drawn when online or in device mode
            if (AdsConfigHolder.isInternetAvailable(context) || AdsConfigHolder.deviceMode) {
                composeView.setContent {
                    EditProfileComposable(this@run, editProfileState)
                }
            }
        }

        // Observed with the view lifecycle owner, so results stop arriving once the view is
        // destroyed; every branch hides the progress bar that submitProfile showed.
        viewModel.updateProfileResult.observe(viewLifecycleOwner, Observer {
            when (it) {
                is PagesResult.TagsResultSuccess -> {
                    binding.progressBar.visibility = View.GONE
                    val tempData = it.data
                    tempData.message?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                    }
                    if (APIData.instance == null) {
                        APIData.instance = APIData()
                    }
                    val context = requireContext()
                    // The whole success payload is serialized with Gson and saved as the new
                    // profile data, replacing what onViewCreated read.
                    val jsonString: String = Gson().toJson(tempData)
                    APIData.instance!!.saveProfileData(context, jsonString)
                    // Signals the update through the activity-scoped view model before this screen
                    // is popped.
                    categoryLoginViewModel.profileUpdated.value = true
                    navigateBack(this@EditProfileFragment)
                }
                is PagesResult.TagsResultError -> {
                    binding.progressBar.visibility = View.GONE
                    it.errorBody?.message?.let {
                        Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                    }
                    // A 401 leaves the screen and marks the session unauthorized on the shared
                    // view model.
                    if (it.code == 401) {
                        navigateBack(this@EditProfileFragment)
                        categoryLoginViewModel.unauthorized.value = true
                    } else {
                        it.errorBody?.message?.let {
                            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                else -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        })
    }

    /**
     * First and last names are trimmed before sending, but the email is sent as typed.
     */
    override fun submitProfile(firstName: String, lastName: String, email: String) {
        view?.apply {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
            }
        }
        binding.progressBar.visibility = View.VISIBLE


        // Runs in the fragment's lifecycleScope, so the request is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch {
        // The second argument is the auth header: token type Bearer and token abc give "Bearer
        // abc". The master token is also sent.
        viewModel.updateUserProfileCoroutine(
            hashMapOf(
                "first_name" to firstName.trim(),
                "last_name" to lastName.trim(),
                "email_address" to email
            ) ,"${loginData?.token_type} ${loginData?.access_token}", AppConstants.masterToken
        )
        }
    }

    /**
     * Title bar clicks go to the base class's shared handler with this fragment.
     */
    override fun onItemSelected(type: AMSTitleBar.ButtonType?) {
        onTitleBarItemSelected(type, this)
    }

    /**
     * Hides the keyboard the same way as submitProfile; nothing happens if the view or activity is
     * gone.
     */
    override fun hideKeyboard() {
        view?.apply {
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }
}
