/*
 * Shows a timeout or no-internet screen whose behaviour depends on whether it was opened from the
 * splash flow. Dark theme swaps in the themed timeout icon and background, and a missing
 * connection then replaces the icon with the no-internet one. Opened with a fromSplash argument,
 * it asks MainActivity to recheck the network, hides the title, and offers retry plus an image tap
 * that closes the activity; otherwise it shows a menu title bar. Back press finishes the host
 * activity.
 */
package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.viewbinding.ViewBinding
import api.ApiService
import api.DataProvider
import app.welvotix.android.MainActivity
import base.BaseFragment
import base.BasePresenter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import config.AppFlags
import databinding.FragmentEmptyBinding
import app.posts.query.SplashRepository
import theme.AppTheme
import app.ui.shared.ThemeColors
import app.titlebar.TitleBarListener
import utils.Analytics
import app.viewmodel.splash.SplashViewModel

class NoInternetFragment : BaseFragment<SplashViewModel, FragmentEmptyBinding>(), TitleBarListener {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEmptyBinding {
        return FragmentEmptyBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): BasePresenter {
        val networkRepo = DataProvider.get() as ApiService
        return SplashRepository(networkRepo, null, null)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments

        if (AppFlags.themeMode == AppTheme.Mode.DARK) {
            val timeoutImage = ThemeColors.getTimeoutIcon()
            binding.timeoutImage.setImageResource(timeoutImage)
            binding.container.setBackgroundColor(ThemeColors.getBackgroundColor().toArgb())
        }

        // This runs after the dark-theme branch, so when offline the no-internet icon replaces the
        // themed timeout icon.
        if (!Analytics.isNetworkConnected(requireContext())) {
            val noInternetImage = ThemeColors.getNoInternetIcon()
            binding.timeoutImage.setImageResource(noInternetImage)
        }

        // Only the key's presence matters, not its value.
        if (args != null && args.containsKey("fromSplash")) {
            if (activity is MainActivity) {
                (activity as MainActivity).checkNetworkState()
            }
            binding.titleBar.setTitleVisibility(View.GONE)
            binding.timeoutImage.setOnClickListener { v ->
                requireActivity().finish()
            }
            binding.retry.visibility = View.VISIBLE
            binding.retry.setOnClickListener(ClickListener(this, 0))
        } else {
            // Outside the splash flow, the menu button is handled through onItemSelected and
            // handleTitleBarItem.
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            binding.titleBar.setTitleBarListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with this fragment as lifecycle owner, so it is active only
        // while the fragment is at least started and is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    requireActivity().finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onHidden() {}

    override fun onBackClicked() {}

    override fun onTextSubmitted(textValue: String) {}

    override fun onItemSelected(item: AMSTitleBar.LeftButton?) {
        handleTitleBarItem(item, this)
    }

    override fun onActionClicked(action: AMSTitleBar.RightButton?) {}
}
