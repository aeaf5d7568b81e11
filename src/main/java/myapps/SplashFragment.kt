/*
 * Runs the splash screen from start to hand-off. It first reads the stored language and cached
 * settings, then starts init, loads settings, or schedules the no-internet screen, and for a
 * logged-in user it replays pending bookmark changes. Once settings arrive, navigateNext caches
 * and applies them and translateAndShowAds sets the locale and RTL flags. Its callback leads to
 * checkForAppUpdate, which either hands the update info to ForceUpdateListener or calls
 * showAppOpenAds. That method stores the sorted monetization list and shows the first active
 * app-open ad, or opens the home fragment.
 */
package myapps

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.welvotix.android.MainActivity
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.settingsResponse.AppMonetizationData
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import ads.AdController
import api.ApiService
import config.AppConstants
import api.DataProvider
import api.MonetizationComparator
import base.BaseFragment
import api.PagesResult
import base.BasePresenter
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.gson.Gson
import databinding.SplashBinding
import app.posts.query.SplashRepository
import app.ui.shared.LanguageTranslator
import translate.TranslateSettings
import ui.UiState
import utils.Analytics
import utils.PreferenceStore
import app.viewmodel.splash.SplashViewModel
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

class SplashFragment : BaseFragment<SplashViewModel, SplashBinding>() {

    /**
     * Constant true, so the update checks in onResume and checkForAppUpdate always run; were it
     * false, checkForAppUpdate would go straight to showAppOpenAds.
     */
    val checkForUpdates = true

    /**
     * Shared with SplashAdsAction, which reaches it through the fragment to run each ad action.
     */
    val adController = AdController()

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created; RESULT_OK continues to the ads, and any other result code finishes
     * the hosting activity.
     */
    val launcher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showAppOpenAds()
                return@registerForActivityResult
            }
            if (result.resultCode != Activity.RESULT_OK) {
                requireActivity().finish()
            }
        }

    companion object {
        /**
         * Resolves the language, falling back to the stored defaultLang when the argument is empty
         * or "0". When settings enable auto translate or language selection, it turns translation
         * on, downloads the model when online, and applies the locale and layout direction.
         * Otherwise it hides the MainActivity progress bar and reports false. Offline, or with
         * translation off, onReady gets false at once; online, it is called from the download
         * callback.
         */
        @JvmStatic
        fun translateAndShowAds(
            fragment: SplashFragment,
            langCode: String,
            onReady: (Boolean) -> Unit
        ) {
            // Local flag that keeps onReady from being reported more than once by the download
            // callback.
            var isDone = false
            var lang = langCode
            // A missing defaultLang preference reads as "0", the same marker used for no language.
            val defaultLang = fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("defaultLang", "0").toString()
            if (lang.isEmpty() || lang == "0") {
                lang = defaultLang
            }

            val data = APIData.instance ?: APIData().also { APIData.instance = it }
            val response = data.getSettings(fragment.requireContext())

            // Example: with lang "fr" and enable_auto_translate == 1 this branch runs; with lang
            // "0" and no stored default it skips to the progress-bar path below.
            if (lang.isNotEmpty() && lang != "0" &&
                (response?.general1?.enable_auto_translate == 1 ||
                        response?.general1?.enable_language_selection == 1)
            ) {
                LanguageTranslator.translationEnabled = true
                if (Analytics.isOnline(fragment.requireContext())) {
                    if (fragment.requireActivity() is MainActivity && fragment.isAdded && !isDone) {
                        // The model check is handed a handler bound to this fragment only while it
                        // is attached to a MainActivity.
                        LanguageTranslator.checkModelDownloaded(lang, ComposeVisibilityHandler(fragment))
                    }
                    LanguageTranslator.ensureModelDownloaded(lang) { translated ->
                        // Report the result only once
                        if (!isDone) {
                            isDone = true
                            onReady(translated)
                        }
                    }
                } else {
                    // Offline, onReady gets false immediately, yet the locale below is still
                    // applied.
                    onReady(false)
                }

                // The locale change does not wait for the model download callback.
                val locale = Locale(lang)
                val resources = fragment.resources
                val displayMetrics = resources.displayMetrics
                // Setting the default locale and the configuration's layout direction first is
                // what makes the layout direction read back below reflect the chosen language.
                Locale.setDefault(locale)
                val configuration = resources.configuration
                configuration.setLayoutDirection(locale)
                resources.updateConfiguration(configuration, displayMetrics)
                // An RTL direction sets both shared flags to true and mirrors the activity's decor
                // view if the fragment is still attached; any other direction sets both flags to
                // false.
                if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    if (fragment.isAdded) {
                        fragment.requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                    UiState.isRtl = true
                    TranslateSettings.isRtl = true
                    return
                }
                UiState.isRtl = false
                TranslateSettings.isRtl = false
                return
            }

            // Reached when no language is set or neither translation setting equals 1.
            if (fragment.requireActivity() is MainActivity && fragment.isAdded) {
                isDone = true
                (fragment.requireActivity() as MainActivity).progressBar.visibility = View.GONE
            }
            onReady(false)
        }
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    /**
     * The DataProvider result is cast to ApiService, so any other type throws ClassCastException;
     * database and secondaryApiService come from the base class.
     */
    override fun createPresenter(): BasePresenter {
        val apiService = DataProvider.get() as ApiService
        return SplashRepository(apiService, database, secondaryApiService)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SplashBinding {
        // The root view is cast to ConstraintLayout, so the layout's root must be one; a null
        // inflate result throws NullPointerException.
        val rootView = inflater.inflate(R.layout.fragment_splash, container, false)
            ?: throw NullPointerException("rootView")
        return SplashBinding(rootView as ConstraintLayout)
    }

    /**
     * Chooses the start path from the stored language and cached settingsData. With both present,
     * a Wi-Fi or cellular network leads to launchInit, and without one it goes straight to
     * checkForAppUpdate. A language without a cache calls setLanguage when online, and no language
     * calls loadDefaultSettings when online. Either offline case opens the no-internet screen
     * after 3000 ms. Observers are attached after this choice, then pending bookmarks are synced.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PreferenceStore.check(requireContext(), "client_id")
        PreferenceStore.check(requireContext(), "client_secret")
        APIData.Holder.get()
        val lang = APIData.getLanguage(requireContext())
        AppConstants.language = lang

        // Reset to null on every splash start.
        APIData.Holder.get().isNeedToUpdateSettings = null

        // An empty language or "0" means none has been chosen.
        if (lang.isNotEmpty() && lang != "0") {
            // The cache counts as present only when settingsData is neither missing (read as "0")
            // nor empty.
            if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("settingsData", "0").toString() != "0" &&
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("settingsData", "0").toString().isNotEmpty()
            ) {
                APIData.Holder.get()
                // Cached settings are applied before any network call, so later steps such as
                // checkForAppUpdate can read them even offline.
                APIData.applySettings(APIData.Holder.get().getSettings(requireContext()))

                val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = manager.activeNetwork
                val capabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                // Only Wi-Fi or cellular transports count as connected; any other transport, such
                // as Ethernet, is treated as offline here.
                val isConnected = capabilities != null && (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        )

                if (isConnected) {
                    mViewModel.launchInit(lang)
                } else {
                    checkForAppUpdate()
                }
            } else {
                if (Analytics.isOnline(requireContext())) {
                    mViewModel.setLanguage(lang)
                } else {
                    // openNoInternet checks isAdded itself, so this delayed call does nothing if
                    // the fragment has been detached by then.
                    Handler(Looper.getMainLooper()).postDelayed({ openNoInternet() }, 3000)
                }
            }
        } else {
            if (Analytics.isOnline(requireContext())) {
                mViewModel.loadDefaultSettings()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({ openNoInternet() }, 3000)
            }
        }

        // Observers are tied to viewLifecycleOwner, so they stop with the view; LiveData also
        // delivers a value that is already set as soon as an observer becomes active.
        mViewModel.initResult.observe(viewLifecycleOwner, InitResponseObserver(this))
        mViewModel.masterTokenResult.observe(viewLifecycleOwner, MasterTokenObserver(this))
        // RefreshLambda receives true only for a TagsResultSuccess; every other settings result
        // passes false.
        mViewModel.settingsResult.observe(viewLifecycleOwner) { RefreshLambda(this)(it is PagesResult.TagsResultSuccess) }

        // Connectivity is checked again with the same Wi-Fi-or-cellular rule to decide whether
        // pending bookmarks can be synced.
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val caps = if (network != null) cm.getNetworkCapabilities(network) else null
        val hasInternet = caps != null && (
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                )

        if (hasInternet) {
            val isLoggedIn = PreferenceStore.getBoolean(requireContext(), "isLoggedIn")

            if (isLoggedIn) {

                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }
                val data = APIData.getLoginData(requireContext())

                // The token is built as token_type, a space and access_token, for example "Bearer
                // abc"; with no login data both parts render as "null".
                mViewModel.setToken("${data?.token_type} ${data?.access_token}")

                val addList = ArrayList<String>()
                val removeList = ArrayList<String>()

                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }
                val bookmarkData = APIData.getPendingBookmarks(requireContext())

                if (bookmarkData.isNotEmpty()) {
                    // Bookmarked posts are sent as additions, the rest as removals
                    for ((postId, isBookmarked) in bookmarkData) {
                        if (isBookmarked) addList.add(postId)
                        else removeList.add(postId)
                    }

                    if (addList.isNotEmpty()) {
                        // On success, PostRemovalCallback removes the added ids from bookmarkData
                        // and saves the remainder. For example, {a:true, b:false} gives addList
                        // [a] and removeList [b], and after the add succeeds the saved map is
                        // {b:false}.
                        mViewModel.addBookmark(
                            mViewModel.token,
                            AppConstants.masterToken,
                            hashMapOf("post_ids" to addList),
                            PostRemovalCallback(addList, bookmarkData, this)
                        )
                    }

                    if (removeList.isNotEmpty()) {
                        mViewModel.removeBookmark(
                            mViewModel.token,
                            AppConstants.masterToken,
                            hashMapOf("post_ids" to removeList),
                            BookmarkDeleteCallback(removeList, bookmarkData, this)
                        )
                    }
                }
            }
        }
    }

    /**
     * On every resume, a new AppUpdateManager requests update info and hands it to
     * ResumeUpdateListener along with the manager and this fragment.
     */
    override fun onResume() {
        super.onResume()
        if (checkForUpdates) {
            val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(requireContext())

            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener(ResumeUpdateListener(appUpdateManager, this))
        }
    }

    override fun trackScreen() {
        Analytics.log("Inside Splash Fragment")
        Analytics.screen(AppConstants.screenName)
    }

    /**
     * Sorts a copy of the monetization data with MonetizationComparator, falling back to the
     * unsorted list if sorting throws, and stores it as JSON under app_monetization_data. It then
     * collects active app_open entries and shows the first one, or opens home if there are none.
     * When the settings themselves are null, nothing happens and the splash stays on screen.
     */
    fun showAppOpenAds() {
        if (!isAdded) return

        val d = APIData.instance ?: APIData().also { APIData.instance = it }
        val appConfig = d.getSettings(requireContext())

        if (appConfig != null) {
            val model = appConfig.appMonetizationData
            if (model != null) {
                if (APIData.instance == null) {
                    APIData.instance = APIData()
                }
                val sharedPreferences = requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                val dataListSorted = try {
                    model.sortedWith(MonetizationComparator())
                } catch (e: Exception) {
                    e.printStackTrace()
                    model
                }

                sharedPreferences.edit().putString(
                    "app_monetization_data",
                    Gson().toJson(dataListSorted)
                ).apply()

                val adsList = mutableListOf<AppMonetizationData>()

                // The filter reads the unsorted model, so ad order follows the settings response
                // rather than the comparator. For example, [banner active, app_open inactive,
                // app_open active] yields a list of size 1 and showAdAt(0, ...).
                model.forEach {
                    if (it.adStatus == "active" && it.type == "app_open") {
                        adsList.add(it)
                    }
                }

                Analytics.log("Ads Size === ${adsList.size}")

                if (adsList.isNotEmpty()) {
                    showAdAt(0, adsList, appConfig)
                } else {
                    openHome()
                }

            } else {
                openHome()
            }
        }
    }

    /**
     * Replaces the container with SplashHomeFragment and keeps the splash on the back stack; if
     * state is already saved, the transaction is dropped rather than deferred.
     */
    fun openHome() {
        if (isAdded) {//checking if fragment is added to avoid crash
            requireActivity().supportFragmentManager.beginTransaction().run {
                replace(R.id.container, SplashHomeFragment())
                addToBackStack(null)

                //checking if the fragment State is saved to avoid this crash java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState)
                if (!isStateSaved) commit()
            }
        }
    }

    /**
     * The index must lie within adsList, and the !! throws when the entry at that index has no
     * androidAdUnitId. The SplashAdsAction passed on carries the same index, list and settings.
     */
    fun showAdAt(
        index: Int,
        adsList: List<AppMonetizationData>,
        appConfig: SettingsResponse
    ) {
        adsList[index].androidAdUnitId!!
        adController.runAppAdAction(requireActivity(), SplashAdsAction(index, appConfig, this, adsList))

    }

    /**
     * Settings that just arrived are cached with the init response they answer; without any
     * settings the no-internet screen opens. Then the language is applied and the update check runs.
     */
    fun navigateNext() {
        if (!isAdded) return
        val apiData = APIData.getInstance()
        val result = mViewModel.settingsResult.value
        if (result is PagesResult.TagsResultSuccess) {
            val init = mViewModel.initResult.value
            // The init result is stored with the settings only when it is also a success;
            // otherwise null is passed.
            apiData.saveSettings(requireContext(), result.data, (init as? PagesResult.TagsResultSuccess)?.data)
            APIData.applySettings(result.data)
        }
        // This reads the stored settings, so a copy cached on an earlier run still lets the flow
        // continue when this fetch did not succeed.
        if (apiData.getSettings(requireContext()) == null) {
            navigateToNoInternet()
            return
        }
        // The callback gets a new BooleanRef on each call and checkForAppUpdate as the step to run
        // next.
        translateAndShowAds(this, AppConstants.language, ComposeVisibilityCallback(this, Ref.BooleanRef()) {
            checkForAppUpdate()
        })
    }

    /** Goes on from the splash to the step that the loaded settings lead to. */
    fun proceed() {
        navigateNext()
    }

    fun navigateToNoInternet() {
        openNoInternet()
    }

    /**
     * The fromSplash argument marks that the no-internet screen was opened from here; as in
     * openHome, commit is skipped when the manager's state is already saved.
     */
    fun openNoInternet() {
        val noInternetFragment: Fragment = NoInternetFragment().also {
            it.arguments = Bundle().apply {
                putBoolean("fromSplash", true)
            }
        }
        if (isAdded) {//checking if fragment is added to avoid crash
            val supportFragmentManager = requireActivity().supportFragmentManager
            supportFragmentManager.beginTransaction().run {
                replace(R.id.container, noInternetFragment)
                addToBackStack(null)

                if (!supportFragmentManager.isStateSaved) commit()
            }
        }
    }

    /**
     * Only force_app_to_update_latest_version == 1 starts an update check, and ForceUpdateListener
     * handles a successful info task. Any other value, missing settings, a failed info task or an
     * exception while creating the manager leads straight to showAppOpenAds.
     */
    fun checkForAppUpdate() {
        if (!isAdded) return
        if (checkForUpdates) {
            val d = APIData.instance ?: APIData().also { APIData.instance = it }
            val appData = d.getSettings(requireContext())

            if (appData?.general1?.force_app_to_update_latest_version != null &&
                appData?.general1?.force_app_to_update_latest_version == 1
            ) {
                try {
                    val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                    val appUpdateInfoTask = appUpdateManager.appUpdateInfo

                    Analytics.log("Checking for updates")

                    appUpdateInfoTask.addOnSuccessListener(ForceUpdateListener(appUpdateManager, this))

                    appUpdateInfoTask.addOnFailureListener {
                        showAppOpenAds()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    showAppOpenAds()
                }
            } else {
                showAppOpenAds()
            }
        } else {
            showAppOpenAds()
        }
    }

    /**
     * When invoked, runs the fragment's shared AdController again with a SplashAdAction built from
     * the same index, settings and list; requireActivity throws IllegalStateException if the
     * fragment is no longer attached.
     */
    class SplashAdsAction (
        private val index: Int,
        private val appConfig: SettingsResponse,
        private val splashFragment: SplashFragment,
        private val adsList: List<AppMonetizationData>
    ) : () -> Unit {
        override fun invoke() {
            // We launch the AdController action here
            val controller = splashFragment.adController
            controller.runAppAdAction(
                splashFragment.requireActivity(),
                SplashAdAction(index, appConfig, splashFragment, adsList)
            )
        }
    }
}
