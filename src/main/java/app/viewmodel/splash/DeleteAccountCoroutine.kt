package app.viewmodel.splash

import app.posts.query.LogoutUserContinuation
import base.BasePresenter
import api.PagesResult

/**
 * Uses the same logout continuation as logoutCoroutine, so both send an identical request for the
 * mobile.
 */
suspend fun ProfileViewModel.deleteAccountCoroutine(mobile: String,
                                                  callback: () -> Unit) {
    val result= BasePresenter.apiCall(
        LogoutUserContinuation(repository, mobile)
    )
    // The callback runs only on success and before observers see the result.
    if (result is PagesResult.TagsResultSuccess) {
        callback()
    }
   deleteAccountResult.value= result
}
