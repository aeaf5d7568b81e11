package myapps

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.viewmodel.splash.SplashViewModel
import app.welvotix.android.network.APIData
import app.welvotix.android.ui.activities.HomeActivity
import config.AppConstants
import utils.Analytics

/**
 * A bookmark tap of a logged-in user: online it goes to the server (the callback says whether it
 * took, so the icon can roll back); offline it is kept as pending, for the next start to send,
 * and marked in the stored posts at once.
 */
class PostBookmarks(private val fragment: Fragment, private val viewModel: SplashViewModel) {

    /**
     * The callback gets true when the change is taken, and false when the caller should undo its
     * optimistic icon.
     */
    fun toggle(add: Boolean, postId: String, done: (Boolean) -> Unit) {
        val context = fragment.requireContext()
        val ids = arrayListOf(postId)
        if (!Analytics.isOnline(context)) {
            val pending = APIData.getPendingBookmarks(context)
            // Keyed by post, so only the latest tap on a post while offline is kept: adding then
            // removing leaves a single "false".
            pending[postId] = add
            APIData.savePendingBookmarks(pending, context)
            // The stored posts change now, so lists read offline already show the new state.
            viewModel.updateBookmarkLocally(if (add) ids else ArrayList(), if (add) ArrayList() else ids)
            // Offline is always reported as success, since the change is queued rather than
            // refused.
            done(true)
            return
        }
        // The server takes a list of ids; here it always holds this one post.
        val body = hashMapOf("post_ids" to ids)
        if (add) {
            viewModel.addBookmark(viewModel.token, AppConstants.masterToken, body, done)
        } else {
            viewModel.removeBookmark(viewModel.token, AppConstants.masterToken, body, done)
        }
    }

    /**
     * Opens the login screen over this one, or says that logging in is needed when the app has
     * none.
     */
    fun askToLogIn() {
        // Does nothing when the fragment is not hosted by a HomeActivity.
        askToLogIn(fragment.activity as? HomeActivity ?: return)
    }

    companion object {
        @JvmStatic
        fun askToLogIn(activity: HomeActivity) {
            val login = try {
                // The login screen is made by class name through the fragment factory. When it
                // cannot be instantiated, a toast is shown and nothing opens.
                activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, "myapps.ObservedFragment")
            } catch (e: Fragment.InstantiationException) {
                Toast.makeText(activity, "Log in to bookmark posts", Toast.LENGTH_SHORT).show()
                return
            }
            activity.loadFragment(login)
        }
    }
}
