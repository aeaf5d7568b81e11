/*
 * Swaps the WebView for a full-screen custom view when one is shown, forcing landscape and
 * immersive system-UI flags. Hiding it restores portrait, the title bar and the WebView. The
 * shared customViewHolder keeps the current custom view between calls. That lets a later show call
 * detach an earlier view before attaching the new one.
 */
package app.pages.detail

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import kotlin.jvm.internal.Ref

class PageDetailChromeClient(
    private val webView: WebView,
    private val pageDetailView: AMSPageDetailView,
    private val customViewHolder: Ref.ObjectRef<View?>
) : WebChromeClient() {

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        webView.visibility = View.GONE
        pageDetailView.titleBar.visibility = View.GONE
        // mContext must be an Activity, or this cast throws.
        val context = pageDetailView.mContext as Activity
        // Removes a previously attached custom view so the decor view never holds two at once.
        if (customViewHolder.element != null) {
            ((pageDetailView.mContext as Activity).window?.decorView as FrameLayout)
                .removeView(customViewHolder.element)
        }
        (pageDetailView.mContext as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        customViewHolder.element = view
        (context.window?.decorView as FrameLayout)
            .addView(customViewHolder.element, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        customViewHolder.element!!.visibility = View.VISIBLE
        // These flags hide the status and navigation bars and lay content out behind them.
        context.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    override fun onHideCustomView() {
        super.onHideCustomView()
        val context = pageDetailView.mContext as Activity
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The custom view is only hidden and stays attached to the decor view until the next
        // onShowCustomView removes it.
        customViewHolder.element?.visibility = View.GONE
        pageDetailView.titleBar.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
        // Shows the status and navigation bars again.
        context.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }
}
