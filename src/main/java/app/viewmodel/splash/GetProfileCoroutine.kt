package app.viewmodel.splash

import base.BasePresenter

suspend fun ProfileViewModel.getUserProfileCoroutine(authorizationToken: String, masterToken: String) {
    // Each call replaces profileResult with apiCall's result for these tokens.
    profileResult.value = BasePresenter.apiCall { repository.getUserProfile(authorizationToken, masterToken) }
}
