package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.appmysite.baselibrary.webview.AMSBrowser

/**
 * The chat screen: the chat page at the "url" argument under a title bar headed "postTitle", or
 * "Chat" when the menu gives no title.
 */
class ChatFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val browser = AMSBrowser(requireContext())
        browser.titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "Chat")
        // Without a url argument nothing loads, and the screen shows only its title bar.
        arguments?.getString("url")?.let { browser.loadUrl(it) }
        return browser
    }
}
