package app.pages.detail

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.welvotix.android.Tidy
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import com.appmysite.baselibrary.custompages.AMSPageListComposeView.State
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PageListRefreshActionTest {

    @get:Rule
    val tidy = Tidy()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aPullReloadsOnlineShowsNoInternetOfflineAndIsIgnoredWhenDisabled() {
        val view = AMSPageListComposeView(context)
        val refreshing = mutableStateOf(false)
        val seen = ArrayList<String>()
        view.setPageListener(object : PageListCallbacks {
            override fun showError() = Unit
            override fun hideError() = Unit
            override fun refresh() { seen.add("refresh while refreshing=${refreshing.value}") }
            override fun onTimeout() = Unit
            override fun setItems(items: TagItem?) = Unit
            override fun setFilteredItems(items: TagItem) = Unit
            override fun setListTitleAction(action: AMSTitleBar.LeftButton?) = Unit
            override fun onNetworkChanged() = Unit
        })
        // The action shares this state with the caller and must reset it once the refresh has been
        // requested.
        val action = PageListRefreshAction(view, refreshing)

        view.showNoData()
        action()
        assertEquals(State.LOADING, view.state.value)
        // The listener sees the flag still true, so refresh() runs before the flag is reset.
        assertEquals(listOf("refresh while refreshing=true"), seen)
        assertEquals(false, refreshing.value)

        val manager = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Both are cleared so the device counts as offline.
        manager.setDefaultNetworkActive(false)
        manager.setActiveNetworkInfo(null)
        action()
        assertEquals(State.NO_INTERNET, view.state.value)
        // Offline, no refresh is requested; the count stays at 1 from the online pull.
        assertEquals(1, seen.size)
        assertEquals(false, refreshing.value)

        view.isRefreshEnabled = false
        view.showNoData()
        // With refresh disabled, nothing changes: the state stays EMPTY and the flag stays true.
        refreshing.value = true
        action()
        assertEquals(State.EMPTY, view.state.value)
        assertEquals(true, refreshing.value)
    }
}
