package app.viewmodel.splash

import androidx.lifecycle.viewModelScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.LoadState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import apistub.ContentApiServer
import app.welvotix.android.ui.common.AdminRepository
import app.welvotix.android.waitUntil
import com.appmysite.baselibrary.myapp.AMSMyAppItem
import config.AdminInterface
import config.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminViewModelTest {

    private lateinit var server: ContentApiServer
    private val told = mutableListOf<String>()
    private val screen = object : AdminRepository {
        override fun onEmptyEvent() {
            told += "empty"
        }

        override fun onLogout() {
            told += "logout"
        }

        override fun setupListView() {}
    }

    @Before
    fun startServer() {
        server = ContentApiServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun adminToken(): String = runBlocking {
        AdminInterface.create()
            .login(hashMapOf("email" to "admin@welvotix.example", "password" to "preview-2026"))
            .body()!!.access_token
    }

    private fun shown(viewModel: AdminViewModel): AsyncPagingDataDiffer<Any> {
        // Both dispatchers are Main so the test's main looper drives diffing and page loads.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<Any>() {
                override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
                override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            Dispatchers.Main,
            Dispatchers.Main
        )
        viewModel.repository = screen
        // The differ only receives pages while this collection runs.
        viewModel.viewModelScope.launch { viewModel.pagingFlow.collectLatest { differ.submitData(it) } }
        return differ
    }

    private fun names(differ: AsyncPagingDataDiffer<Any>) = differ.snapshot().items.map { (it as AMSMyAppItem).appName }

    @Test
    fun theAdminsAppsComePageByPageAndASearchNarrowsThem() {
        AppConstants.adminToken = adminToken()
        val viewModel = AdminViewModel(AdminInterface.create())
        val differ = shown(viewModel)
        // The first page holds 10 items. Reading the last one triggers the next load, which brings
        // the total to 12.
        waitUntil { differ.itemCount == 10 }
        assertEquals("Welvotix News", names(differ)[0])
        differ.getItem(9)
        waitUntil { differ.itemCount == 12 }
        assertEquals("Welvotix Crafts", names(differ)[11])

        // The search is case-insensitive; "TRAVEL" matches a single app.
        viewModel.token = "TRAVEL"
        differ.refresh()
        waitUntil { names(differ) == listOf("Welvotix Travel") }
        assertEquals(AMSMyAppItem::class.java, differ.peek(0)!!.javaClass)
        // The client secret is carried through onto the list item.
        assertEquals("welvotix-travel-client-secret", (differ.peek(0) as AMSMyAppItem).clientSecret)

        viewModel.token = "weather"
        differ.refresh()
        // A search with no matches tells the screen it is empty and leaves no items.
        waitUntil { told == listOf("empty") }
        assertEquals(0, differ.itemCount)
    }

    @Test
    fun aTokenThePortalRefusesLogsTheAdminOut() {
        AppConstants.adminToken = "never-issued"
        var refresh: LoadState? = null
        shown(AdminViewModel(AdminInterface.create())).addLoadStateListener { refresh = it.refresh }
        // A refused token both logs the admin out and ends the refresh in an error state.
        waitUntil { told == listOf("logout") && refresh is LoadState.Error }
    }

    @Test
    fun logoutRevokesTheAdminToken() {
        val token = adminToken()
        AppConstants.accessToken = token
        AppConstants.accessTokenType = "Bearer"
        val viewModel = AdminViewModel(AdminInterface.create())
        viewModel.viewModelScope.launch(block = AdminLogoutService(viewModel))
        waitUntil { viewModel.logoutResult.value != null }
        assertTrue(viewModel.logoutResult.value!!.isSuccessful)

        // The revoked token is then used for the list; the portal must refuse it, so the admin is
        // logged out.
        AppConstants.adminToken = token
        shown(viewModel)
        waitUntil { told == listOf("logout") }
    }
}
