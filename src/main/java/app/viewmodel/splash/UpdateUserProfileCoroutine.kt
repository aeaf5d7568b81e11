package app.viewmodel.splash

import app.posts.query.UpdateUserProfileContinuation
import java.util.HashMap
import base.BasePresenter

/**
 * Argument order differs from the signature: userId goes before token when building the
 * continuation.
 */
suspend fun ProfileViewModel.updateUserProfileCoroutine(data: HashMap<String, String>,
                                                                       userId: String, token: String){
    // Every outcome, success or error, replaces the previous value of updateProfileResult.
    updateProfileResult.value=BasePresenter.apiCall(
        UpdateUserProfileContinuation(
            repository,
            userId, token,
            data
        )
    )
}
