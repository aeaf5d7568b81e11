/*
 * Declares the outward calls of a page-detail screen. These cover title, subtitle, content and
 * URL; loading state and retry; opening another page; title-bar actions; and adding sections and
 * ad views.
 */
package app.pages.detail

import android.view.View
import android.widget.LinearLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import post.compose.PostItem

interface PageDetailListener {

    fun setPageTitle(title: String)

    fun setPageSubtitle(subtitle: String)

    fun setPageContent(item: PostItem)

    fun setPageUrl(url: String)

    fun showLoading()

    fun hideLoading()

    fun onRetry()

    fun openPage(contentUrl: String, title: String, isNeedApi: Boolean)

    fun setLeftTitleAction(action: AMSTitleBar.LeftButton)

    fun setRightTitleAction(action: AMSTitleBar.RightButton)

    fun addSection(title: String, content: String, listener: PageListener.Callback, layout: LinearLayout)

    fun addPageViews(pageLayout: Int, adViewContainer: View, adDataList: List<*>)

    fun setPageListener(listener: PageListener?)
}
