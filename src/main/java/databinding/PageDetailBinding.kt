package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageDetailView

/**
 * The page detail view is itself the root, and nothing else is bound.
 */
class PageDetailBinding(val pageDetailView: AMSPageDetailView) : ViewBinding {
    override fun getRoot(): AMSPageDetailView = pageDetailView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PageDetailBinding {
            val view = AMSPageDetailView(inflater.context)
            // Created without layout params, so attaching gives it the parent's default params.
            if (attachToParent) parent?.addView(view)
            return PageDetailBinding(view)
        }
    }
}
