/*
 * Starts the app. onCreate sets up crash reporting with environment and device tags, applies the
 * saved locale, reads optional AMS credentials and notification data from the launch intent, and
 * inflates the layout. A deep link that carries an access token is handled by handleIntent, both
 * at creation and through onNewIntent. handleIntent stores the token and opens AuthActivity, and a
 * token found before the splash step keeps SplashFragment from being added. Unless AMS was enabled
 * when the activity object was built, a root check runs first. A rooted device gets a
 * non-cancelable sheet whose button ends the process. showSplash is a Compose screen with a timed
 * progress ring.
 */
package app.welvotix.android

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import app.welvotix.android.base.BaseActivity
import app.welvotix.android.network.APIData
import app.welvotix.android.network.models.NotificationHandler
import app.welvotix.android.ui.activities.AuthActivity
import config.AppConstants
import dialogs.AlertBottomSheet
import dialogs.AlertBottomSheetConfig
import myapps.SplashFragment
import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import logging.Logger
import config.AppFlags
import app.ui.shared.AppFonts
import theme.AppTheme
import app.ui.shared.LanguageTranslator
import utils.Analytics
import utils.PreferenceStore
import utils.SystemPropertyReader
import realtime.loginLinkState

class MainActivity : BaseActivity() {

    /**
     * Read once, when the activity object is built and before onCreate copies isAmsEnabled from
     * the intent. AMS credentials in this launch's intent therefore do not change whether this
     * launch runs the root check.
     */
    val rootCheckEnabled = !AppConstants.isAmsEnabled

    /**
     * These views are bound in onCreate right after setContentView. Reading any of them before
     * that throws, because the lateinit properties are still unset.
     */
    lateinit var clParent: ConstraintLayout
    lateinit var progressBar: RelativeLayout
    lateinit var composeView: ComposeView
    lateinit var allAps: ImageView
    lateinit var group: Group
    /**
     * Set by handleIntent when a deep link has a token with a matching state. onCreate reads it to
     * skip SplashFragment, so handleIntent must run before that check.
     */
    var tokenReceived = false

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Maps the configured name to the one reported to Sentry. Only "live" changes, to
        // "production". The other listed names map to themselves, and any unlisted value passes
        // through unchanged.
        var environment = AppConstants.environment

        when (environment) {
            "dev" -> environment = "dev"
            "live" -> environment = "production"
            "test" -> environment = "test"
            "stage" -> environment = "stage"
        }

        // Sentry starts before super.onCreate, so failures in the rest of startup are reported
        // with the environment and with the model and OS version tags set just below.
        SentryAndroid.init(this, AndroidLogger()) { options ->
            options.environment = environment
        }
        Sentry.configureScope { scope -> scope.setTag("device_model", Build.MODEL) }
        Sentry.configureScope { scope -> scope.setTag("os_version", Build.VERSION.RELEASE) }

        // On API 31 and above, the starting theme and splash screen are installed before
        // super.onCreate, which the splashscreen library requires. Older versions skip both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            installSplashScreen()
        }
        super.onCreate(savedInstanceState)
        // Runs before the layout and the splash check, so a token deep link sets tokenReceived in
        // time to suppress SplashFragment.
        handleIntent(intent)

        Analytics.isInitialized = true
        // Clears cached API data that may remain in the singleton from earlier in the same
        // process.
        APIData.getInstance().cachedData = null

        // The locale key falls back to "0" when nothing is stored, and toString turns the nullable
        // result into a String.
        setAppLocale(getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
            .getString("langLocal", "0").toString())
        AppConstants.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // AMS client credentials and environment passed in the launch intent
        try {
            // Acts only when an AmsClientID extra is present. If the secret or environment extra
            // is missing, the !! throws and the empty catch drops it, so AMS stays off. An empty
            // ID or secret also changes nothing.
            if (!(intent == null || intent.extras == null)) {
                if (intent.extras!!.containsKey("AmsClientID")) {
                    val amsClientID = intent.getStringExtra("AmsClientID")!!
                    val amsClientSecret = intent.getStringExtra("AmsClientSecret")!!
                    val amsEnvironment = intent.getStringExtra("AMSEnvironment")!!
                    if (amsClientID.isNotEmpty() && amsClientSecret.isNotEmpty()) {
                        Analytics.onInitWithEnvironment(this, amsClientID, amsClientSecret)
                        AppConstants.environment = amsEnvironment
                        AppConstants.isAmsEnabled = true
                    }
                }
            }
        } catch (e: Exception) {
        }

        setContentView(R.layout.activity_main)

        // Each lookup is asserted non-null, so a layout that lacks one of these ids crashes here.
        clParent = findViewById(R.id.root_main_activity)!!
        progressBar = findViewById(R.id.progress_bar)!!
        composeView = findViewById(R.id.cv_splash)!!
        group = findViewById(R.id.images_group)!!
        allAps = findViewById(R.id.img_all_apps)!!
        allAps.setVisibility(View.GONE)
        allAps.setOnClickListener(View.OnClickListener { view: View? -> navigateToActivity() })

        // Becomes true only on a rooted device. It then keeps SplashFragment out, so the blocking
        // sheet is the only content.
        var rootChecked = false

        if (rootCheckEnabled) {
            val paths = arrayOf(
                "/system/bin/su",
                "/system/xbin/su",
                "/system/app/Superuser.apk",
                "/data/local/bin/su",
                "/data/local/xbin/su"
            )
            var rooted = false
            // Stops at the first su path that exists. checkRootPackages runs only when none of
            // these paths exist.
            for (path in paths) {
                if (File(path).exists()) {
                    rooted = true
                    break
                }
            }
            if (!rooted) {
                rooted = checkRootPackages()
            }
            if (rooted) {
                rootChecked = true
                // Each text starts as the resource string. It is replaced by the translation only
                // if the translator callback has run before the config below is filled.
                var message = getString(R.string.rooted_device_found)
                LanguageTranslator.translateText(getString(R.string.rooted_device_found)) { message = it }
                var btnText = getString(R.string.close_app)
                LanguageTranslator.translateText(getString(R.string.close_app)) { btnText = it }
                var title = getString(R.string.rooted_device_popup_title)
                LanguageTranslator.translateText(getString(R.string.rooted_device_popup_title)) { title = it }
                val fragment = AlertBottomSheet()
                val arguments = Bundle()
                // The "root" argument tags the sheet. isCancelable false blocks dismissal, and the
                // button calls exitProcess(0), which ends the whole process.
                arguments.putString("bottom_sheet", "root")
                fragment.arguments = arguments
                val config = AlertBottomSheetConfig()
                config.title = title
                config.description = message
                config.buttonText = btnText
                config.isCancelable = false
                fragment.config = config
                fragment.show(supportFragmentManager, fragment.tag)
                fragment.onButtonClick = { exitProcess(0) }
            }
        }

        // SplashFragment is added to R.id.container only on a normal start. That means not on a
        // rooted device, and not when handleIntent has already started AuthActivity.
        if (!rootChecked && !tokenReceived) {
            supportFragmentManager.commit {
                add(R.id.container, SplashFragment(), null)
            }
        }

        // Seeds the default client id and secret from AppConstants when both stored values read
        // back as "0", and leaves other stored values untouched. PreferenceStore.add takes the
        // value first and the key second.
        if ((PreferenceStore.get(this@MainActivity, "default_client_id")
                .equals("0") &&
                    PreferenceStore.get(
                        this@MainActivity,
                        "default_client_secret"
                    )
                        .equals("0"))
        ) {
            PreferenceStore.add(
                this@MainActivity,
                AppConstants.defaultClientId,
                "default_client_id"
            )
            PreferenceStore.add(
                this@MainActivity,
                AppConstants.defaultClientSecret,
                "default_client_secret"
            )
        }

        // A notification launch is recognised by an item_title extra. Each field is copied with
        // orEmpty, so a missing key becomes an empty string, and the "image" extra is stored in
        // rest_base.
        val extras = intent.extras
        if (extras != null && extras.containsKey("item_title")) {
            val model = NotificationHandler()

            model.item_title = extras.getString("item_title").orEmpty()
            model.item_id = extras.getString("item_id").orEmpty()
            model.slug = extras.getString("slug").orEmpty()
            model.item_type = extras.getString("item_type").orEmpty()
            model.web_view_url = extras.getString("web_view_url").orEmpty()
            model.post_type = extras.getString("post_type").orEmpty()
            model.rest_base = extras.getString("image").orEmpty()

            val isItem = extras.containsKey("item_title") ||
                    extras.containsKey("item_id") ||
                    extras.containsKey("slug") ||
                    extras.containsKey("item_type") ||
                    extras.containsKey("web_view_url") ||
                    extras.containsKey("post_type")

            // When this holds, the model is published on Analytics and the notification flag is
            // set, so later code can act on it.
            if (extras.containsKey("image") || isItem) {
                Analytics.notificationHandler = model
                Analytics.isActivityCreatedFromNotification = true
            }
        } else if (Analytics.isAppOpenInitiated) {
            Analytics.trackAppOpenEvent("Inside Notification")
        } else {
            Analytics.isActivityCreatedFromNotification = false
        }
    }

    // Root checks run after the su binary paths: root manager packages, root permissions,
    // running su, superuser files, Magisk, Xposed and insecure build properties.
    private fun checkRootPackages(): Boolean {
        // Returns true at the first probe that finds root, in the order written. It returns false
        // only when every probe fails and the build properties look like a release build.
        // getApplicationInfo throws NameNotFoundException for a package that is not installed, so
        // the loop moves on to the next name.
        val packages = arrayOf("eu.chainfire.supersu", "com.topjohnwu.magisk")
        for (packageName in packages) {
            try {
                Logger.debug(
                    "Base Library",
                    "-----------trying to find package name: $packageName --------------------"
                )
                packageManager.getApplicationInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.debug(
                    "Base Library",
                    "-----------unable to find package name: $packageName --------------------"
                )
            }
        }

        val permissions = arrayOf(
            "android.permission.ACCESS_SUPERUSER",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"
        )
        for (permission in permissions) {
            // Either permission being granted to this app counts as root.
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }

        try {
            // If starting su throws, for example because no such binary exists, the check moves
            // on. If the process starts, root is assumed whatever its exit status.
            Runtime.getRuntime().exec("su").waitFor()
            return true
        } catch (e: Exception) {
        }

        val superuserPaths = arrayOf(
            "/system/app/Superuser.apk",
            "/data/data/com.superuser",
            "/data/local/bin/su"
        )
        for (path in superuserPaths) {
            if (File(path).exists()) {
                return true
            }
        }

        val magiskPaths = arrayOf(
            "/system/xbin/magisk",
            "/data/adb/magisk",
            "/sbin/.magisk/",
            "/data/adb/modules/"
        )
        for (path in magiskPaths) {
            if (File(path).exists()) {
                return true
            }
        }
        // A non-empty version property counts as root, just like the paths above.
        if (SystemPropertyReader.get("ro.magisk.version").isNotEmpty()) {
            return true
        }

        val xposedPaths = arrayOf(
            "/data/data/de.robv.android.xposed.installer/",
            "/system/framework/XposedBridge.jar",
            "/system/xposed/"
        )
        for (path in xposedPaths) {
            if (File(path).exists()) {
                return true
            }
        }
        if (SystemPropertyReader.get("ro.xposed.version.sdk").isNotEmpty()) {
            return true
        }

        // The last check. Tags "release-keys" with ro.debuggable "0" and ro.secure "1" give false.
        // Tags containing "test-keys" give true even when the other two look like a release build.
        val buildTags = SystemPropertyReader.get("ro.build.tags")
        val debuggable = SystemPropertyReader.get("ro.debuggable")
        val secure = SystemPropertyReader.get("ro.secure")
        return buildTags.contains("test-keys") || debuggable == "1" || secure == "0"
    }

    /**
     * When an instance is already running, a new deep link arrives here instead of in onCreate, so
     * tokens are handled on warm launches too.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume. The layout extends under the status bar, which is made
        // transparent with dark icons.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads only the bottom of the root by the system bar height. Content stays above the
        // navigation bar but draws under the status bar, and the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(clParent) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, systemBars.bottom)
            insets
        }
    }

    /**
     * Hides the images group first. The device counts as connected only when the active network
     * has a Wi-Fi or cellular transport, so no active network, or another transport such as
     * Ethernet, counts as disconnected.
     */
    fun checkNetworkState() {
        group.visibility = View.GONE
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        var isConnected = false
        val activeNetwork = cm.activeNetwork
        if (activeNetwork != null) {
            val capabilities = cm.getNetworkCapabilities(activeNetwork)
            if (capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                isConnected = true
            }
        }
        if (isConnected) {
            allAps.visibility = View.GONE
        } else allAps.visibility = View.GONE
    }

    fun handleIntent(intent: Intent?) {
        val data = intent?.data
        // Acts only on a data URI whose scheme equals the login_app_type string. A null intent,
        // another scheme, a missing access_token or a state other than loginLinkState is ignored.
        if (data != null && data.scheme == getString(R.string.login_app_type)) {
            val intializeCMS: Intent
            val token = data.getQueryParameter("access_token")
            if (token != null && data.getQueryParameter("state") == loginLinkState) {
                tokenReceived = true
                intializeCMS = Intent(applicationContext, AuthActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("FromStartUp", false)
                intializeCMS.putExtras(bundle)
                // The token is kept in AppConstants with type Bearer and persisted in the
                // application's encrypted preferences. The token type goes to
                // CMS_SHARED_PREFERENCES.
                AppConstants.accessToken = token
                AppConstants.accessTokenType = "Bearer"
                (applicationContext as MainApplication).encryptedSharedPrefs
                    .putString("admin_token", token)
                getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
                    .edit { putString("admin_token_type", AppConstants.accessTokenType) }
                // AuthActivity gets FromStartUp false. CLEAR_TOP with NEW_TASK closes the
                // activities above an existing AuthActivity in its task instead of stacking
                // another one.
                intializeCMS.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intializeCMS)
            }
        }
    }

    @Composable
    fun showSplash() {
        val textStyle = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppFonts.appFontFamily
        )
        // remember keeps progress across recompositions, and the effect keyed on Unit runs once
        // each time this enters composition.
        val progress = remember { mutableStateOf(0f) }
        val steps = 100
        val maxProgress = 0.9f
        // 45000 ms over 100 steps gives 450 ms per step. Progress rises by 0.009 per step,
        // reaching 0.45 at step 50 and 0.9 after about 45 s, so the ring never closes.
        val stepDelay = 45000L / steps
        val isFinished = remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            for (step in 1..steps) {
                progress.value = maxProgress * step / steps
                delay(stepDelay)
            }
            isFinished.value = true
        }
        // Each 0.009 jump is animated linearly over 100 ms, well inside the 450 ms pause, so the
        // ring moves smoothly.
        val animatedProgress = animateFloatAsState(
            targetValue = progress.value,
            animationSpec = tween(durationMillis = 100, easing = LinearEasing)
        )

        val trackHex: String
        val backgroundHex: String
        val circleHex: String
        val accentHex: String
        val footerTextHex: String
        // Dark mode gets a dark background with a light accent. Every other mode uses the light
        // palette.
        if (AppFlags.themeMode == AppTheme.Mode.DARK) {
            trackHex = "#808080"
            backgroundHex = "#1E1E1E"
            circleHex = "#000000"
            footerTextHex = "#808080"
            accentHex = "#CFCFCF"
        } else {
            backgroundHex = "#FFFFFF"
            circleHex = "#F9F9F9"
            trackHex = "#DEDEDE"
            accentHex = "#6F6F6F"
            footerTextHex = "#B0B0B0"
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ComposeColor(Color.parseColor(backgroundHex)))
                .padding(horizontal = 0.dp, vertical = 40.dp)
        ) {
            // A 160 dp circle at the centre holds the 80 dp progress ring and a 30 dp icon. SrcIn
            // keeps the icon's shape but paints it in the accent colour.
            Box(
                modifier = Modifier
                    .size(160.dp)
                    .clip(CircleShape)
                    .background(ComposeColor(Color.parseColor(circleHex)))
                    .align(Alignment.Center)
            ) {
                CircularProgressIndicator(
                    progress = { animatedProgress.value },
                    modifier = Modifier
                        .size(80.dp)
                        .align(Alignment.Center),
                    color = ComposeColor(Color.parseColor(accentHex)),
                    trackColor = ComposeColor(Color.parseColor(trackHex))
                )
                Image(
                    painter = painterResource(R.drawable.ic_language_download),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(
                        ComposeColor(Color.parseColor(accentHex)),
                        BlendMode.SrcIn
                    )
                )
            }
            // The footer sits at the bottom of the box, 23 dp above its 40 dp vertical padding,
            // with the text in the theme's footer colour.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 23.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_ml_kit),
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Text(
                    text = "Powered by Google Machine Learning",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 5.dp),
                    color = ComposeColor(Color.parseColor(footerTextHex)),
                    style = textStyle
                )
            }
        }
    }
}
