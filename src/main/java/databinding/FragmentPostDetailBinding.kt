package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A title bar above a ComposeView that holds the post content, built in code.
 */
class FragmentPostDetailBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val content: ComposeView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPostDetailBinding {
            val root = LinearLayout(inflater.context)
            // Orientation is set before any child is added because the default params depend on
            // it: vertical gives full width and wrapped height.
            root.orientation = LinearLayout.VERTICAL
            val titleBar = AMSTitleBar(inflater.context)
            root.addView(titleBar)
            val content = ComposeView(inflater.context)
            root.addView(content)
            if (attachToParent) parent?.addView(root)
            return FragmentPostDetailBinding(root, titleBar, content)
        }
    }
}
