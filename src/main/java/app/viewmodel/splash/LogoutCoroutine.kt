/*
 * Logs the user out with both tokens; on success the callback runs before logoutResult receives
 * the result, and on error only logoutResult is updated.
 */
package app.viewmodel.splash

import app.posts.query.LogoutUserContinuation
import base.BasePresenter
import api.PagesResult

suspend fun ProfileViewModel.logoutCoroutine(authorizationToken: String, masterToken: String,
                                                            callback: () -> Unit) {
    val result= BasePresenter.apiCall(
        LogoutUserContinuation(repository, authorizationToken, masterToken)
    )
    if (result is PagesResult.TagsResultSuccess){
        callback()
    }
    logoutResult.value= result
}
