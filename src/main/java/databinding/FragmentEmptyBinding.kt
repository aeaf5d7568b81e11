package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.welvotix.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * Binds the empty-state layout. The root LinearLayout is exposed twice, as the root and as
 * container, so both names refer to the same view.
 */
class FragmentEmptyBinding(
    private val rootView: LinearLayout,
    val container: LinearLayout,
    val titleBar: AMSTitleBar,
    val timeoutImage: ImageView,
    val retry: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEmptyBinding {
            // Inflating against the parent gives the root that parent's layout params, while
            // attaching stays up to the flag.
            val root = inflater.inflate(R.layout.fragment_empty, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentEmptyBinding {
            // The layout's root must be a LinearLayout or this cast throws; a missing id makes
            // requireViewById throw.
            val root = view as LinearLayout
            return FragmentEmptyBinding(
                root,
                root,
                ViewCompat.requireViewById<AMSTitleBar>(view, R.id.title_bar),
                ViewCompat.requireViewById<ImageView>(view, R.id.timeout_image),
                ViewCompat.requireViewById<TextView>(view, R.id.retry)
            )
        }
    }
}
