/*
 * Runs the my-apps list screen, acting as both the list view's listener and the repository of an
 * AdminViewModel. onViewCreated restores the admin token, builds the API client and view model,
 * links itself back as repository, starts paging into the list adapter and watches logoutResult.
 * Picking an app stores its client credentials before opening MainActivity. Logout clears the
 * token and credentials, then restarts MainActivity in a new task. viewModel and amsApp are only
 * assigned in onViewCreated, so any callback that uses them must arrive after it.
 */
package myapps

import com.appmysite.baselibrary.myapp.AMSMyAppItem
import com.appmysite.baselibrary.myapp.AMSMyAppsListener
import utils.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.welvotix.android.MainActivity
import app.welvotix.android.MainApplication
import app.welvotix.android.R
import app.welvotix.android.ui.activities.AuthActivity
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.google.gson.Gson
import config.AdminInterface
import config.AppConstants
import factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.welvotix.android.ui.common.AdminRepository as AdminListener
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.viewmodel.splash.AdminLogoutService
import app.viewmodel.splash.AdminViewModel

class MyAppsFragment : Fragment(), AMSMyAppsListener, AdminListener {
    /**
     * Both lateinit fields are assigned in onViewCreated; touching them from a listener callback
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AdminViewModel
    lateinit var amsApp: AMSMyAppsView


    override fun onEmptyEvent() {
    }

    /**
     * A missing pref reads as "0", the same value logout writes, so "0" means unset. When both are
     * "0", the AppConstants credentials are saved first, for example after a logout; otherwise the
     * stored pair is kept.
     */
    override fun initializeAndOpenMain() {
        val clientId =
            requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("client_id", "0").toString()
        val clientSecret =
            requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            ).getString("client_secret", "0").toString()
        if (clientId == "0" && clientSecret == "0") {
            Analytics.saveClientCredentials(
                requireContext(),
                AppConstants.clientId, AppConstants.clientSecret
            )
        }
        val myIntent = Intent(context, MainActivity::class.java)
        startActivity(myIntent)
    }

    override fun onLogout() {
        logout()
    }

    override fun onAppItemClick(amsItem: AMSMyAppItem) {
        // Requires both credentials to be non-null; the !! assertions throw otherwise, before
        // MainActivity is started.
        Analytics.saveClientCredentials(requireContext(), amsItem.clientId!!, amsItem.clientSecret!!)
        requireActivity().startActivity(
            Intent(
                context, MainActivity::class.java
            )
        )
    }

    override fun onSearchCleared() {
        // The keyboard is hidden only while the fragment has a view and an attached activity, but
        // the token is cleared either way.
        val view = this.view
        if (view != null) {
            activity?.let {
                val imm: InputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        viewModel.token = ""
    }

    override fun openWebsite() {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse("https://portal.example/"))
    }

    /**
     * Order matters. The in-memory token is cleared, then the persisted token is removed, then the
     * credentials are reset to the "0" pair that initializeAndOpenMain treats as unset, and only
     * then is MainActivity restarted.
     */
    fun logout() {
        Logger.log("Custom", "Inside logout success")
        AppConstants.adminToken = ""
        val myApp =
            requireActivity().applicationContext as MainApplication
        myApp.encryptedSharedPrefs.remove("admin_token")
        context?.let {
            Analytics.saveClientCredentials(it, "0", "0")
        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so the finished activity cannot
        // be returned to.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    override fun fetchIfConnected() {
        // Counts as online only when an active network exists and reports a Wi-Fi or cellular
        // transport; no active network, or any other transport, yields false, and nothing is
        // collected.
        val manager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isNetworkAvailable: Boolean =
            manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            } ?: false
        if (isNetworkAvailable) {
            // Each call starts a new collector on the view's lifecycleScope, so repeated calls
            // feed the grid adapter from several collectors at once.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.pagingFlow.collect {
                    amsApp.mainGridAdapter.submitData(it)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_apps, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reloads only when the in-memory token is empty or "0"; a missing encrypted pref leaves
        // it as "".
        if (AppConstants.adminToken == "" || AppConstants.adminToken == "0") {
            val appSharedPrefs =
                requireContext().applicationContext as MainApplication
            AppConstants.adminToken =
                appSharedPrefs.encryptedSharedPrefs
                    .getString("admin_token") ?: ""
        }
        // Requires the layout to contain ams_my_app; the !! throws if it is absent.
        amsApp = view.findViewById<AMSMyAppsView>(R.id.ams_my_app)!!
        amsApp.setListener(this)
        // A new Retrofit client with BASIC request logging is built every time the view is
        // created.
        val retrofit = Retrofit.Builder()
            .baseUrl(AppConstants.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(
                OkHttpClient.Builder().addInterceptor(
                    HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
                ).build()
            )
            .build()
        val apiService = retrofit.create(AdminInterface::class.java)
        val viewModelProviderFactory = ViewModelFactory(
            apiService
        )

        // Scoped to the fragment, so an existing AdminViewModel is reused across view recreation
        // and the factory is only used the first time.
        viewModel = ViewModelProvider(
            this, viewModelProviderFactory
        ).get(AdminViewModel::class.java)

        // Reassigned on every view creation so a reused view model calls back into the current
        // fragment.
        viewModel.repository = this
        setupListView()
        // Observed with the view lifecycle, so the observer is removed with the view; only a
        // successful response triggers logout.
        viewModel.logoutResult.observe(
            viewLifecycleOwner
        ) { response ->
            if (response.isSuccessful) {
                logout()
            }
        }
        // Only applies when hosted by AuthActivity; allAps is set to GONE whatever the network
        // check returns.
        if (requireActivity() is AuthActivity) {
            val authActivity = requireActivity() as AuthActivity
            val isNetworkAvailable: Boolean =
                (authActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).run {
                    activeNetwork?.let { getNetworkCapabilities(it) }?.run {
                        when {
                            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                            else -> false
                        }
                    } ?: false
                }
            if (isNetworkAvailable) {
                authActivity.allAps.visibility = View.GONE
            } else {
                authActivity.allAps.visibility = View.GONE
            }
        }
    }

    override fun setupListView() {
        // Collects the same pagingFlow as fetchIfConnected, but into the list adapter instead of
        // the grid adapter, and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingFlow.collect {
                amsApp.mainListAdapter.submitData(it)
            }
        }
    }


    override fun onSearchTextChanged(text: String) {
        // The token is stored before the keyboard is hidden, so it is updated even when the
        // fragment has no view.
        viewModel.token = text
        val view = this.view
        if (view != null) {
            activity?.let {
                val imm: InputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun refresh() {
        // Launched in viewModelScope rather than the view's scope, so the call outlives view
        // destruction and is cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(block = AdminLogoutService(viewModel))
    }
}
