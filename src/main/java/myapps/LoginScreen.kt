package myapps

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import api.DataProvider
import app.posts.query.LoginRepository
import app.posts.query.ProfileRepository
import app.viewmodel.splash.LoginViewModel
import app.viewmodel.splash.ProfileViewModel
import base.BaseFragment
import base.BasePresenter
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * An account screen before login: register, verify, log in, reset the password.
 */
abstract class LoginScreen : BaseFragment<LoginViewModel, AccountForm>() {

    /**
     * Each screen builds its form in code, so inflater and container are unused.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = AccountForm(requireContext())

    override fun createPresenter(): BasePresenter = LoginRepository(DataProvider.getApiService())

    override fun getViewModelClass() = LoginViewModel::class.java
}

/**
 * An account screen of the signed-in user.
 */
abstract class ProfileScreen : BaseFragment<ProfileViewModel, AccountForm>() {

    /**
     * Signed-in screens use the same form but the profile repository and view model.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = AccountForm(requireContext())

    override fun createPresenter(): BasePresenter = ProfileRepository(DataProvider.getApiService())

    override fun getViewModelClass() = ProfileViewModel::class.java
}

/**
 * Always the DataProvider object, whichever fragment asks.
 */
val BaseFragment<*, *>.remoteDataSource: DataProvider
    get() = DataProvider

fun DataProvider.buildApi(): Any = getApiService()

fun BaseFragment<*, *>.onTitleBarItemSelected(type: AMSTitleBar.ButtonType?, fragment: Fragment) =
    handleTitleBarItem(type, fragment)
