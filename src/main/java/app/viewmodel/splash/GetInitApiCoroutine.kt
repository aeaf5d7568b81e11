/*
 * Loads the initial API data for a language and publishes the result to initResult.
 */
package app.viewmodel.splash

import app.posts.query.GetInitApiContinuation
import base.BasePresenter

suspend fun SplashViewModel.getInitApiCoroutine(
    languageCode: String){
    initResult.value= BasePresenter.apiCall(GetInitApiContinuation(repository, languageCode))

}
