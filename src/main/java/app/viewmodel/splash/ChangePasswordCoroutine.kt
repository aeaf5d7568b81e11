/*
 * Runs the change-password request through BasePresenter.apiCall, suspending until it returns,
 * then publishes the PagesResult to changePasswordResult for observers.
 */
package app.viewmodel.splash

import app.posts.query.ChangePasswordContinuation
import java.util.HashMap
import base.BasePresenter

suspend fun ProfileViewModel.changePasswordCoroutine(data: HashMap<String, String>,
                                         token:String,masterToken:String){

    changePasswordResult.value=BasePresenter.apiCall(
        ChangePasswordContinuation(
            repository,
            token, masterToken,
            data
        )
    )
}
