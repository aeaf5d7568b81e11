package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * The page list view is itself the root, and nothing else is bound.
 */
class PageListBinding(val custAllPagesView: AMSPageListComposeView) : ViewBinding {
    override fun getRoot(): AMSPageListComposeView = custAllPagesView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageListBinding {
            val view = AMSPageListComposeView(inflater.context)
            // Created without layout params, so attaching gives it the parent's default params.
            if (attachToParent) parent?.addView(view)
            return PageListBinding(view)
        }
    }
}
