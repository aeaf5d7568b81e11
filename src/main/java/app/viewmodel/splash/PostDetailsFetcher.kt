/*
 * Fetches posts for the site path and page type through safeApiCall and stores the outcome in the
 * view model's postResult.
 */
package app.viewmodel.splash

import base.BasePresenter
import app.posts.query.GetPostCoroutine

class PostDetailsFetcher(private val viewModel: SplashViewModel, private val sitePath: String, private val pageType: String) {

    suspend fun fetch() {
        viewModel.postResult.value = BasePresenter.safeApiCall(GetPostCoroutine(viewModel.repository, sitePath, pageType, null))
    }
}
