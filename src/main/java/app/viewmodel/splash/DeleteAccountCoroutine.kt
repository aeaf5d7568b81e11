/*
 * Sends the delete-account request with both tokens; on success the callback runs first, and then
 * the result, success or error, is set on deleteAccountResult.
 */
package app.viewmodel.splash

import app.posts.query.DeleteAccountContinuation
import base.BasePresenter
import api.PagesResult

suspend fun ProfileViewModel.deleteAccountCoroutine(authorizationToken: String, masterToken: String,
                                                  callback: () -> Unit) {
    val result= BasePresenter.apiCall(
        DeleteAccountContinuation(repository, authorizationToken, masterToken)
    )
    if (result is PagesResult.TagsResultSuccess) {
        callback()
    }
   deleteAccountResult.value= result
}
