package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.welvotix.android.R
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class CategoryListBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val pagesView: AMSCategoryComposeView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Throws if the root is not a LinearLayout or either id is missing, so a wrong layout
         * fails at bind time.
         */
        @JvmStatic
        fun bind(view: View): CategoryListBinding = CategoryListBinding(
            view as LinearLayout,
            ViewCompat.requireViewById(view, R.id.title_bar),
            ViewCompat.requireViewById(view, R.id.pages_view)
        )
    }
}
