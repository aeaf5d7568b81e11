package app.viewmodel.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The account state that the screens of one activity share: whether the login screen was asked
 * for, a profile that changed, and a request that the server refused (401) because the user's token
 * is no longer valid.
 */
class CategoryLoginViewModel : ViewModel() {

    /**
     * Each stays null until first set, so observers get nothing before then.
     */
    val loginOpened = MutableLiveData<Boolean>()
    val profileUpdated = MutableLiveData<Boolean>()
    val unauthorized = MutableLiveData<Boolean>()

    fun openLogin() {
        // Sets value directly, which LiveData allows only on the main thread.
        loginOpened.value = true
    }
}
