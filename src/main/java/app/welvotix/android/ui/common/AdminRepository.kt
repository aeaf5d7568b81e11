package app.welvotix.android.ui.common

/**
 * What the admin's app list tells the screen that shows it.
 */
interface AdminRepository {

    /** The admin has no apps, or none that match the search. */
    fun onEmptyEvent()

    /** The portal refused the admin token. */
    fun onLogout()

    /** Starts feeding the list with the apps. */
    fun setupListView()
}
