/*
 * Callbacks for a list page. onLoadError and onLoaded are optional, because both default to doing
 * nothing.
 */
package app.pages.detail

import com.appmysite.baselibrary.titlebar.AMSTitleBar

interface PageListCallbacks {

    fun showError()

    fun hideError()

    fun refresh()

    fun onTimeout()

    fun setItems(items: TagItem?)

    fun setFilteredItems(items: TagItem)

    fun setListTitleAction(action: AMSTitleBar.LeftButton?)

    fun onNetworkChanged()

    fun onLoadError() {}

    fun onLoaded() {}
}
