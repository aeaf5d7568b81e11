/*
 * Stand-in for the edit-profile view of the app maker's base library, which no registry serves: a
 * title bar with a back button over the Compose form that the screen sets.
 */
package editprofile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class AMSEditProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val titleBar = AMSTitleBar(context)
    val composeView = ComposeView(context)

    var state: EditProfileState? = null
        private set

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.titleBarListener = object : app.titlebar.TitleBarListener {
            override fun onBackClicked() {}
            override fun onItemSelected(item: AMSTitleBar.Item?) {
                state?.titlebar?.onItemSelected(item)
            }
            override fun onTextSubmitted(textValue: String) {}
            override fun onActionClicked(action: AMSTitleBar.Action?) {}
            override fun onHidden() {}
        }
    }

    fun setEditProfileState(state: EditProfileState) {
        this.state = state
        titleBar.setTitleBarHeading(state.toolbarTitle)
    }
}
