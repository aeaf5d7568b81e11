/*
 * Runs a bookmark request for a table and action, letting only one run at a time through the view
 * model's isRefreshing flag, and reports the outcome through successValue instead of LiveData.
 */
package app.viewmodel.splash

import app.posts.query.AddBookmarkContinuation
import java.util.ArrayList
import java.util.HashMap
import base.BasePresenter
import api.PagesResult

suspend fun SplashViewModel.addBookmarkCoroutine(tableName: String, action: String,
                                                                 data: HashMap<String, ArrayList<String>>,
                                                                 successValue: (Boolean) -> Unit){
    // a bookmark request is already running
    if (isRefreshing) {
        successValue(false)
        return
    } else {
        // Set before suspending, so a second call that arrives meanwhile returns false at once.
        isRefreshing = true
        val result= BasePresenter.apiCall(
            AddBookmarkContinuation(repository, tableName, action, data)
        )
        when(result) {
            is PagesResult.TagsResultSuccess -> {
                successValue(true)
            }
            is PagesResult.TagsResultError -> {
                successValue(false)
            }
        }
        // Cleared only after the callback has run, which re-enables requests.
        isRefreshing=false
    }
}
