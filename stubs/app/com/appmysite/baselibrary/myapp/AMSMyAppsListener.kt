/*
 * Stand-in for AMSMyAppsListener of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: what AMSMyAppsView tells the screen that holds it.
 */
package com.appmysite.baselibrary.myapp

interface AMSMyAppsListener {
    fun onAppItemClick(amsItem: AMSMyAppItem)

    /** A search was submitted; the list then reloads. */
    fun onSearchTextChanged(text: String)

    /** The search was cleared; the list then reloads. */
    fun onSearchCleared()

    /** The grid is shown; its adapter needs the apps. */
    fun fetchIfConnected()

    fun openWebsite()

    /** The logout button. */
    fun refresh()

    /** The close button: back to the app. */
    fun initializeAndOpenMain()
}
