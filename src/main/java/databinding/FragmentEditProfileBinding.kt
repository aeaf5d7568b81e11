package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.welvotix.android.R
import editprofile.AMSEditProfileView

class FragmentEditProfileBinding(
    private val rootView: FrameLayout,
    val editProfileView: AMSEditProfileView,
    val progressBar: ProgressBar
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentEditProfileBinding {
            // Inflated unattached but with the parent, so its layout params still apply; with a
            // null parent attachToParent has no effect.
            val root = inflater.inflate(R.layout.fragment_edit_profile, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentEditProfileBinding = FragmentEditProfileBinding(
            view as FrameLayout,
            ViewCompat.requireViewById(view, R.id.edit_profile_view),
            ViewCompat.requireViewById(view, R.id.progress_bar)
        )
    }
}
