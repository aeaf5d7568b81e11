/*
 * Holds LiveData slots for the login-side requests: verify, login, register, profile and forgot
 * password. Each slot is a private MutableLiveData exposed through a getter that still returns the
 * mutable type, which lets the extension coroutines in this package set results on it. Within this
 * class only sendRequest starts work, launching in viewModelScope; register and verify are suspend
 * extensions that callers must run in a coroutine.
 */
package app.viewmodel.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.posts.query.LoginRepository
import app.welvotix.android.network.models.login.ForgotPasswordData
import app.welvotix.android.network.models.login.LoginData
import app.welvotix.android.network.models.login.VerifyUserData
import app.welvotix.android.network.models.userProfile.ProfileData
import kotlinx.coroutines.launch
import java.util.HashMap
import api.PagesResult

/**
 * view model class
 * */
class LoginViewModel(val repository: LoginRepository): ViewModel() {
	private val _verifyUserResult= MutableLiveData<PagesResult<VerifyUserData>>()
	val verifyUserResult :MutableLiveData<PagesResult<VerifyUserData>> get()=_verifyUserResult

	private val _loginResult= MutableLiveData<PagesResult<LoginData>>()
	val loginResult :MutableLiveData<PagesResult<LoginData>> get()=_loginResult


	private val _registerResult= MutableLiveData<PagesResult<LoginData>>()
	val registerResult :MutableLiveData<PagesResult<LoginData>> get()=_registerResult

	private val _profileResult= MutableLiveData<PagesResult<ProfileData>>()
    val profileResult :MutableLiveData<PagesResult<ProfileData>> get()=_profileResult

    private val _forgotPasswordResult= MutableLiveData<PagesResult<ForgotPasswordData>>()
    val forgotPasswordResult :MutableLiveData<PagesResult<ForgotPasswordData>> get()=_forgotPasswordResult

	/**
	 * The launched coroutine is cancelled when the view model is cleared; the request and result
	 * handling happen in loginPerformLogin.
	 */
	fun sendRequest(map: HashMap<String, String>,languageCode:String?){
		viewModelScope.launch {
			loginPerformLogin(map,languageCode)
		}
	}

}
