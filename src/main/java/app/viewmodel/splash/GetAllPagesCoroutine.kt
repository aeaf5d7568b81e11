package app.viewmodel.splash

import app.posts.query.GetAllPagesContinuation
import base.BasePresenter

suspend fun SplashViewModel.getAllPagesCoroutine(
    _type: String?){

       // A null type is passed through to the continuation unchanged.
       pagesListResult.value= BasePresenter.apiCall(
        GetAllPagesContinuation(repository, _type)
    )

}
