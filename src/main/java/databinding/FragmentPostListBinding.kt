package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A post list: the title bar, a row with the sort and filter buttons, the list, the loading
 * skeleton over it and the text shown when nothing matches.
 */
class FragmentPostListBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val sortButton: TextView,
    val filterButton: TextView,
    val postList: RecyclerView,
    val skeleton: ComposeView,
    val emptyText: TextView
) : ViewBinding {
    /**
     * Every view is built in code, so no layout resource has to match these fields.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPostListBinding {
            val context = inflater.context
            // 12 dp in pixels, truncated. At density 2.75 this gives 33 px.
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val titleBar = AMSTitleBar(context)
            root.addView(titleBar)
            // The row keeps LinearLayout's default horizontal orientation, so sort and filter sit
            // side by side.
            val actions = LinearLayout(context)
            val sort = TextView(context).apply { text = "Sort"; setPadding(padding, padding, padding, padding) }
            val filter = TextView(context).apply { text = "Filter"; setPadding(padding, padding, padding, padding) }
            actions.addView(sort)
            actions.addView(filter)
            root.addView(actions)
            val frame = FrameLayout(context)
            val list = RecyclerView(context)
            list.layoutManager = LinearLayoutManager(context)
            val match = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            frame.addView(list, match)
            val skeleton = ComposeView(context)
            // The skeleton gets a copy of the params, so changing one child's params leaves the
            // other's alone. Added after the list, it draws over it.
            frame.addView(skeleton, FrameLayout.LayoutParams(match))
            // Starts hidden. It is added last, so once shown it draws above the list and the
            // skeleton.
            val empty = TextView(context).apply { text = "No posts found"; visibility = View.GONE; setPadding(padding, padding, padding, padding) }
            frame.addView(empty)
            // Height 0 with weight 1: the frame takes all the height left below the title bar and
            // the action row.
            root.addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            if (attachToParent) parent?.addView(root)
            return FragmentPostListBinding(root, titleBar, sort, filter, list, skeleton, empty)
        }
    }
}
