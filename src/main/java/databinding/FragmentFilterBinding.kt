package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.filter.AMSFilterView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Built in code, not inflated. The filter view sits inside a ScrollView so a long list of
 * attributes scrolls while the title bar stays put.
 */
class FragmentFilterBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val filterView: AMSFilterView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFilterBinding {
            val context = inflater.context
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            val titleBar = AMSTitleBar(context)
            root.addView(titleBar)
            val scroll = ScrollView(context)
            val filterView = AMSFilterView(context)
            scroll.addView(filterView)
            root.addView(scroll)
            // With a null parent the flag is ignored and the root comes back unattached.
            if (attachToParent) parent?.addView(root)
            return FragmentFilterBinding(root, titleBar, filterView)
        }
    }
}
