package app.viewmodel.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.welvotix.android.network.APIData
import app.welvotix.android.network.clearLogin

/**
 * The account state that the screens of one activity share: whether the login screen was asked
 * for, a profile that changed, and a request that the server refused (401), which logs the user
 * out.
 */
class CategoryLoginViewModel(application: Application) : AndroidViewModel(application) {

    val loginOpened = MutableLiveData<Boolean>()
    val profileUpdated = MutableLiveData<Boolean>()
    val unauthorized = MutableLiveData<Boolean>()

    private val logOutOnUnauthorized = Observer<Boolean> {
        if (it == true) APIData.getInstance().clearLogin(getApplication())
    }

    init {
        unauthorized.observeForever(logOutOnUnauthorized)
    }

    fun openLogin() {
        loginOpened.value = true
    }

    override fun onCleared() {
        unauthorized.removeObserver(logOutOnUnauthorized)
    }
}
