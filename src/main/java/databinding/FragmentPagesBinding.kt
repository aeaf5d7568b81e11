package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.welvotix.android.R

/**
 * The whole layout is one RecyclerView, so root and recycler are the same view.
 */
class FragmentPagesBinding(
    private val rootView: RecyclerView,
    val recycler: RecyclerView
) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPagesBinding {
            val root = inflater.inflate(R.layout.fragment_pages, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentPagesBinding {
            // The layout's root must be a RecyclerView or this cast throws.
            val recycler = view as RecyclerView
            // A RecyclerView lays out nothing without a layout manager. Each bind sets a new
            // vertical one and replaces any earlier one.
            recycler.layoutManager = LinearLayoutManager(view.context)
            return FragmentPagesBinding(recycler, recycler)
        }
    }
}
