/*
 * Searches tags with an optional type and query parameters, and posts the PagesResult to
 * tagsListResult when the call returns.
 */
package app.viewmodel.splash

import app.posts.query.GetAllTagsSearchContinuation
import base.BasePresenter

suspend fun SplashViewModel.getAllTagsSearchCoroutine(
    type: String?,
    query: Map<String, String>
){
   tagsListResult.value= BasePresenter.apiCall(
        GetAllTagsSearchContinuation(repository, type, query)
    )

}
