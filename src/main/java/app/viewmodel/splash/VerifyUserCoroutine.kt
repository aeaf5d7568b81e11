package app.viewmodel.splash

import app.posts.query.VerifyUserContinuation
import base.BasePresenter

/**
 * Sends the verification code for the email and posts the outcome to verifyUserResult.
 */
suspend fun LoginViewModel.verifyUserCoroutine(
	 masterToken: String, email: String, verificationCode: String){
	verifyUserResult.value=BasePresenter.apiCall(
	VerifyUserContinuation(repository, masterToken, email, verificationCode)
)
}
