package app.viewmodel.splash

import app.posts.query.VerifyUserContinuation
import base.BasePresenter

/**
 * Sends the verification code for the mobile and posts the outcome to verifyUserResult.
 */
suspend fun LoginViewModel.verifyUserCoroutine(
	 mobile: String, verificationCode: String){
	verifyUserResult.value=BasePresenter.apiCall(
	VerifyUserContinuation(repository, verificationCode, mobile)
)
}
