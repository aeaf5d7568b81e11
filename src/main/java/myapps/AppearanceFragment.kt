package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.appearance.AppearanceComposable
import app.appearance.AppearanceState
import app.appearance.TitleBarCallbacks
import app.appearance.VersionTextSetter
import app.ui.shared.AdsConfigHolder.ThemeMode
import app.ui.shared.ThemeColors
import app.welvotix.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.appearance.AMSAppearanceView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppFlags

/**
 * The appearance screen: choosing light or dark makes it the app's theme, and the screen's
 * colours follow at once.
 */
class AppearanceFragment : Fragment() {

    private val state = AppearanceState()
    private val themes = listOf(ThemeMode.LIGHT, ThemeMode.DARK)
    private val subtitles = listOf("Light background with dark text", "Dark background with light text")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val appearance = AMSAppearanceView(requireContext())
        // Starts from the app-wide theme, so the screen opens on the current choice.
        state.theme = AppFlags.themeMode
        state.text = arguments?.getString("postTitle") ?: "Appearance"
        appearance.titleBar.setTitleBarHeading(state.text)
        val home = activity as? HomeActivity
        // When opened from the bottom bar there is nothing to go back to. It shows the menu button
        // if the home activity has a menu, and otherwise no button.
        if (arguments?.getBoolean("fromBottom") == true) {
            appearance.titleBar.setLeftButton(if (home?.isMenuEnabled == true) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.NONE)
        } else {
            appearance.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        }
        // Only MENU and BACK act; any other item is recorded in state and otherwise ignored.
        appearance.titleBar.setTitleBarListener(TitleBarCallbacks { item ->
            state.titleBar = item
            when (item) {
                AMSTitleBar.LeftButton.MENU -> home?.openMenu()
                AMSTitleBar.LeftButton.BACK -> parentFragmentManager.popBackStack()
                else -> {}
            }
        })
        // versionName may be null, hence orEmpty; the label then reads just "Version ".
        val version = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        VersionTextSetter(appearance)("Version ${version.orEmpty()}")
        show(appearance)
        return appearance
    }

    private fun show(appearance: AMSAppearanceView) {
        // A pick updates the state and both app-wide theme holders, then rebuilds the content so
        // the colours change at once.
        val screen = AppearanceComposable(appearance, state, themes, subtitles) { mode ->
            state.theme = mode
            AppFlags.themeMode = mode
            ThemeColors.currentTheme = mode
            // Each pick recurses only one level: show sets new content and returns.
            show(appearance)
        }
        appearance.setContent { screen() }
    }
}
