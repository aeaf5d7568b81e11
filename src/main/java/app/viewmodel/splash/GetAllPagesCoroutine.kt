/*
 * Launches its own coroutine in viewModelScope and returns the Job; the pages result, for a type
 * that may be null, is stored in pagesListResult.
 */
package app.viewmodel.splash

import app.posts.query.GetAllPagesContinuation
import androidx.lifecycle.viewModelScope
import base.BasePresenter
import kotlinx.coroutines.launch

fun SplashViewModel.getAllPagesCoroutine(
    _type: String?) = viewModelScope.launch {

       pagesListResult.value= BasePresenter.apiCall(
        GetAllPagesContinuation(repository, _type)
    )

}
