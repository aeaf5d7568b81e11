package app.viewmodel.splash

import app.posts.query.ChangePasswordContinuation
import java.util.HashMap
import base.BasePresenter

/**
 * Argument order differs from the signature: token goes before userId when building the
 * continuation.
 */
suspend fun ProfileViewModel.changePasswordCoroutine(data: HashMap<String, String>,
                                         token:String,userId:String){

    // The result is stored as ProfileData, the same type as the profile result.
    changePasswordResult.value=BasePresenter.apiCall(
        ChangePasswordContinuation(
            repository,
            token, userId,
            data
        )
    )
}
