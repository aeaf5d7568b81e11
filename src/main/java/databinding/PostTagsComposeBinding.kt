package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.welvotix.android.R
import com.appmysite.baselibrary.tagsCat.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binds the tags layout: a title bar, the tag view and a further ComposeView under one
 * LinearLayout root.
 */
class PostTagsComposeBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val custAllTagsView: AMSTagComposeView,
    val custView: ComposeView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostTagsComposeBinding {
            // Inflating against the parent gives the root that parent's layout params, while
            // attaching stays up to the flag.
            val root = inflater.inflate(R.layout.fragment_post_tags_compose, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PostTagsComposeBinding = PostTagsComposeBinding(
            view as LinearLayout,
            ViewCompat.requireViewById(view, R.id.title_bar),
            ViewCompat.requireViewById(view, R.id.cust_all_tags_view),
            ViewCompat.requireViewById(view, R.id.cust_view)
        )
    }
}
