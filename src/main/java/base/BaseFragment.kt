package base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import api.ApiService
import api.ApiService2
import api.ConnectivitySession
import api.DataProvider
import app.welvotix.android.base.AppDatabase
import app.welvotix.android.ui.activities.HomeActivity
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import utils.Analytics

/**
 * A screen with its binding and its view model; the view model is built on the data source that
 * createPresenter returns.
 */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding> : Fragment() {

    lateinit var mViewModel: VM
    lateinit var binding: B

    @JvmField
    var ready: Boolean = false

    var isRefreshing: Boolean = false

    val viewModel: VM
        get() = mViewModel

    fun viewModel(): VM = mViewModel

    val presenter: Any
        get() = mViewModel

    /**
     * The JVM name keeps this getter from clashing with getDatabase() below, which would otherwise
     * share its signature.
     */
    @get:JvmName("currentAppDatabase")
    val database: AppDatabase
        get() = AppDatabase.getInstance(requireContext())

    val dataProvider: ApiService
        get() = DataProvider.getApiService()

    val apiService: ApiService2
        get() = secondaryApiService

    /**
     * Each read builds a new ConnectivitySession; requireContext throws while the fragment is not
     * attached.
     */
    val secondaryApiService: ApiService2
        get() = ConnectivitySession(requireContext())

    fun getDatabase(): AppDatabase = database

    fun getApiService2(): ApiService2 = secondaryApiService

    fun currentDatabase(): AppDatabase = database

    fun currentApiSettings(): ApiService2 = secondaryApiService

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> currentBinding(): T = binding as T

    abstract fun getViewModelClass(): Class<VM>

    /**
     * A subclass overrides createPresenter or createViewModel; with neither, onCreate throws.
     */
    open fun createPresenter(): BasePresenter = createViewModel()

    open fun createViewModel(): BasePresenter =
        throw IllegalStateException("${javaClass.simpleName} has no data source")

    /**
     * Likewise inflateBinding or this must be overridden, or onCreateView throws.
     */
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B =
        inflateBinding(inflater, container)

    @Suppress("UNCHECKED_CAST")
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B =
        throw IllegalStateException("${javaClass.simpleName} has no binding")

    open fun isDataLoaded(): Boolean = true

    open fun trackScreen() {}

    fun navigateBack(fragment: Fragment) {
        // The isAdded check keeps parentFragmentManager from throwing IllegalStateException on a
        // detached fragment.
        if (fragment.isAdded) fragment.parentFragmentManager.popBackStack()
    }

    /**
     * The title bar's left button: MENU opens the home's side menu, BACK and CLOSE leave the screen.
     */
    fun handleTitleBarItem(item: AMSTitleBar.LeftButton?, fragment: Fragment) {
        when (item) {
            // Outside HomeActivity, MENU does nothing; a null item does nothing too.
            AMSTitleBar.LeftButton.MENU -> (fragment.activity as? HomeActivity)?.openMenu()
            AMSTitleBar.LeftButton.BACK, AMSTitleBar.LeftButton.CLOSE -> navigateBack(fragment)
            else -> {}
        }
    }

    fun handleTitleBarClick(item: AMSTitleBar.LeftButton?, fragment: Fragment) = handleTitleBarItem(item, fragment)

    fun handleMenuItem(item: AMSTitleBar.LeftButton?, fragment: Fragment) = handleTitleBarItem(item, fragment)

    /**
     * Opens the fragment over this screen in the home; back returns here.
     */
    fun navigateTo(fragment: Fragment) {
        (activity as? HomeActivity)?.loadFragment(fragment)
    }

    fun addFragment(fragment: Fragment) = navigateTo(fragment)

    fun currentViewModel(): VM = mViewModel

    /**
     * Whether a load that failed while offline is tried again.
     */
    var shouldRetry: Boolean = true

    /**
     * Written only on the main thread (onStart and the posted callbacks), so no lock is needed.
     */
    private var isOnline = true

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Callbacks arrive off the main thread; when the view is gone the event is dropped.
            view?.post {
                // Only an offline-to-online change calls onNetworkChanged; repeated onAvailable
                // calls while online are ignored.
                if (!isOnline && isAdded) {
                    isOnline = true
                    onNetworkChanged()
                }
            }
        }

        override fun onLost(network: Network) {
            // The state is checked again rather than set to offline, since another network may
            // still be up.
            view?.post { context?.let { isOnline = Analytics.isOnline(it) } }
        }
    }

    /**
     * Called when the device is back online after it was offline while the screen was shown.
     */
    open fun onNetworkChanged() = onNetworkRestored()

    open fun onNetworkRestored() {}

    override fun onStart() {
        super.onStart()
        // Seeded before registering; the onAvailable that registration sends when a network is up
        // then does not count as a change.
        isOnline = Analytics.isOnline(requireContext())
        (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerDefaultNetworkCallback(networkCallback)
    }

    /**
     * Unregistered here to pair with onStart, so the callback is never registered twice.
     */
    override fun onStop() {
        (requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .unregisterNetworkCallback(networkCallback)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory's create runs only when no view model of this class is stored for the
        // fragment; otherwise this repository goes unused.
        val repository = createPresenter()
        val factory = object : ViewModelProvider.Factory {
            // The view model class needs a constructor with exactly one parameter, else first()
            // throws NoSuchElementException.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.constructors.first { it.parameterTypes.size == 1 }
                    .newInstance(repository) as T
        }
        mViewModel = ViewModelProvider(this, factory)[getViewModelClass()]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Set on every onCreateView; reading binding earlier throws
        // UninitializedPropertyAccessException.
        binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so returning to the screen is tracked again.
        trackScreen()
    }
}
