/*
 * Sends the changed profile fields with the authorization and master tokens and publishes the
 * result to updateProfileResult; the separate profileResult slot is not touched.
 */
package app.viewmodel.splash

import app.posts.query.UpdateUserProfileContinuation
import java.util.HashMap
import base.BasePresenter

suspend fun ProfileViewModel.updateUserProfileCoroutine(data: HashMap<String, String>,
                                                                       authorizationToken: String, masterToken: String){
    updateProfileResult.value=BasePresenter.apiCall(
        UpdateUserProfileContinuation(
            repository,
            authorizationToken, masterToken,
            data
        )
    )
}
