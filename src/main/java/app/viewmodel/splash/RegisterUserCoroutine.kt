/*
 * Registers a new account with email and password under the master token and posts the result to
 * registerResult.
 */
package app.viewmodel.splash

import app.posts.query.RegisterUserContinuation
import base.BasePresenter

suspend fun LoginViewModel.registerUserCoroutine( masterToken: String, email: String,
                                                           password: String){
       registerResult.value=BasePresenter.apiCall(
    RegisterUserContinuation(repository, masterToken, email, password)
)
}
