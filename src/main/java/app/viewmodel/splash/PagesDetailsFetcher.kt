/*
 * Fetches pages for the site path and page type through safeApiCall and stores the outcome in the
 * view model's pageResult.
 */
package app.viewmodel.splash

import base.BasePresenter
import app.posts.query.GetPagesCoroutine

class PagesDetailsFetcher(private val viewModel: SplashViewModel, private val sitePath: String, private val pageType: String) {

    suspend fun fetch() {
        viewModel.pageResult.value = BasePresenter.safeApiCall(GetPagesCoroutine(viewModel.repository, sitePath, pageType, null))
    }

}
