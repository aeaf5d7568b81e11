/*
 * Keeps the LiveData results for profile actions: update, fetch, logout, delete account and change
 * password. The extension coroutines in this package write into these slots after each API call,
 * and views observe them. Nothing in this class starts a request itself.
 */
package app.viewmodel.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.posts.query.ProfileRepository
import app.welvotix.android.network.models.login.LogoutData
import app.welvotix.android.network.models.userProfile.ProfileData
import api.PagesResult

class ProfileViewModel(val repository: ProfileRepository): ViewModel() {
    private val _updateProfileResult= MutableLiveData<PagesResult<ProfileData>>()
    val updateProfileResult :MutableLiveData<PagesResult<ProfileData>> get()=_updateProfileResult

    private val _profileResult= MutableLiveData<PagesResult<ProfileData>>()
    val profileResult :MutableLiveData<PagesResult<ProfileData>> get()=_profileResult

    private val _logoutResult= MutableLiveData<PagesResult<LogoutData>>()
    val logoutResult :MutableLiveData<PagesResult<LogoutData>> get()=_logoutResult

    /**
     * Delete account reuses the LogoutData payload type, the same as logout.
     */
    private val _deleteAccountResult= MutableLiveData<PagesResult<LogoutData>>()
    val deleteAccountResult :MutableLiveData<PagesResult<LogoutData>> get()=_deleteAccountResult

    private val _changePasswordResult= MutableLiveData<PagesResult<ProfileData>>()
    val changePasswordResult :MutableLiveData<PagesResult<ProfileData>> get()=_changePasswordResult
}
