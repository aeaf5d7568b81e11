/*
 * Fetches categories for the given language code and stores the PagesResult in categoriesResult
 * for observers.
 */
package app.viewmodel.splash

import app.posts.query.GetAllCategoriesContinuation
import base.BasePresenter

suspend fun SplashViewModel.getAllCategoriesCoroutine(
   languageCode: String){
    categoriesResult.value=BasePresenter.apiCall(
    GetAllCategoriesContinuation(repository, languageCode)
)
}
