package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.welvotix.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.AMSWebViewTitleBar
import com.appmysite.baselibrary.webview.AMSBrowser

/**
 * A web page of the menus: the address in the "url" argument under a title bar headed
 * "postTitle", whose menu button opens the home's side menu.
 */
class WebViewFragment : Fragment(), AMSWebViewTitleBar.Listener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val browser = AMSBrowser(requireContext())
        browser.titleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        browser.titleBar.setTitleBarListener(this)
        arguments?.getString("url")?.let { browser.loadUrl(it) }
        return browser
    }

    override fun onItemSelected(item: AMSTitleBar.ButtonType?) {
        if (item == AMSTitleBar.ButtonType.MENU) (activity as? HomeActivity)?.openMenu()
    }

    override fun onTitleBarHidden() {}
}
