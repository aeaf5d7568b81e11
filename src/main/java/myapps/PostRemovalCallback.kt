/*
 * Handles the result of a bookmark request. On success it removes the sent post ids from the
 * shared pending-bookmark map and saves a copy of the rest, creating the shared APIData instance
 * first if none exists. A failed request leaves the map untouched.
 */
package myapps

import app.welvotix.android.network.APIData
import java.util.ArrayList
import java.util.HashMap

class PostRemovalCallback(
    private val postsList: ArrayList<String>,
    private val pendingBookmarks: HashMap<String, Boolean>,
    private val fragment: SplashFragment
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) return

        for (post in postsList) {
            pendingBookmarks.remove(post)
        }

        if (APIData.instance == null) {
            APIData.instance = APIData()
        }
        APIData.savePendingBookmarks(HashMap(pendingBookmarks), fragment.requireContext())
    }
}
