package app.welvotix.android.network

import android.content.Context
import app.pages.detail.TagItem
import app.welvotix.android.network.models.login.LoginData
import app.welvotix.android.network.models.userProfile.ProfileData
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.InitApiResponse
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConstants
import utils.Analytics
import utils.PreferenceStore

/**
 * What the app keeps between screens and starts: the settings, the signed-in user and the
 * bookmark changes that still have to reach the server. All of it lives in CMS_SHARED_PREFERENCES.
 */
class APIData {

    /**
     * The settings as last read from the preferences; cleared to read them again.
     */
    var cachedData: SettingsResponse? = null

    var isNeedToUpdateSettings: Boolean? = null

    var pages: HashMap<String, GetAllPagesResponseList> = HashMap()

    /**
     * The children of the page whose nested list opens next.
     */
    var tagItems: List<TagItem>? = null

    fun isConnected(context: Context): Boolean = Analytics.isOnline(context)

    fun getSettings(context: Context): SettingsResponse? {
        cachedData?.let { return it }
        val json = prefs(context).getString("settingsData", "0").toString()
        // A missing key, stored "0" or empty string all mean no settings; nothing is cached, so
        // the next call reads again.
        if (json == "0" || json.isEmpty()) return null
        // Caches the parsed settings so later calls skip Gson.
        return Gson().fromJson(json, SettingsResponse::class.java).also { cachedData = it }
    }

    fun loadSettings(context: Context): SettingsResponse? = getSettings(context)

    /**
     * The init response that the cached settings belong to.
     */
    fun readSettings(context: Context): InitApiResponse? {
        val json = prefs(context).getString("initData", null) ?: return null
        return Gson().fromJson(json, InitApiResponse::class.java)
    }

    fun saveSettings(context: Context, settings: SettingsResponse, init: InitApiResponse?) {
        // The memory copy changes at once; apply writes to disk in the background, so this process
        // sees the new settings either way.
        cachedData = settings
        val editor = prefs(context).edit().putString("settingsData", Gson().toJson(settings))
        // A null init leaves the stored initData as it was, so it may belong to older settings.
        if (init != null) editor.putString("initData", Gson().toJson(init))
        editor.apply()
    }

    /**
     * The subcategories that a category list hands to the one it opens for them.
     */
    var categoryList: List<TagItem>? = null

    /**
     * The id of the app whose content is shown; its categories and tags are asked for under it.
     */
    fun getAppId(context: Context): String =
        PreferenceStore.get(context, "client_id").takeIf { it.isNotEmpty() && it != "0" } ?: AppConstants.AMS_CLIENT_ID

    /**
     * Identical to getAppId: the stored client_id, with empty or "0" falling back to
     * AMS_CLIENT_ID.
     */
    fun getCachedCategoryId(context: Context): String = getAppId(context)

    /**
     * Every category of the last loaded tree, which the category search looks through.
     */
    fun getCategoriesData(context: Context): List<TagItem>? {
        val json = prefs(context).getString("categoriesData", null) ?: return null
        // The anonymous TypeToken keeps the element type that erasure would drop from a plain List
        // class.
        return Gson().fromJson(json, object : TypeToken<List<TagItem>>() {}.type)
    }

    fun saveCategoriesData(context: Context, categories: List<TagItem>) {
        // Replaces the whole stored list; apply writes in the background.
        prefs(context).edit().putString("categoriesData", Gson().toJson(categories)).apply()
    }

    /**
     * An image path of the API as a full address; a relative one is taken from the API's host.
     */
    fun resolveImage(path: String?): String? {
        // Null, empty and absolute http or https paths come back as given.
        if (path.isNullOrEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path
        // Slashes trimmed on both sides so exactly one joins them: a base ending in '/' with
        // "img/a.png" or "/img/a.png" both give base + "/img/a.png".
        return AppConstants.baseUrl.trimEnd('/') + "/" + path.trimStart('/')
    }

    /**
     * Same stored login that the companion reads.
     */
    fun getLoginData(context: Context): LoginData? = Companion.getLoginData(context)

    fun getProfileData(context: Context): ProfileData? {
        val json = prefs(context).getString("profileData", null) ?: return null
        return Gson().fromJson(json, ProfileData::class.java)
    }

    /**
     * Stores the JSON as given; getProfileData parses it on read.
     */
    fun saveProfileData(context: Context, json: String) {
        prefs(context).edit().putString("profileData", json).apply()
    }

    object Holder {
        /**
         * Same lazily made instance as getInstance.
         */
        fun get(): APIData = getInstance()
    }

    companion object {

        @JvmField
        var instance: APIData? = null

        /**
         * Reads and writes the same field as instance.
         */
        var sharedInstance: APIData?
            get() = instance
            set(value) {
                instance = value
            }

        @JvmStatic
        fun getInstance(): APIData = instance ?: APIData().also { instance = it }

        private fun prefs(context: Context) =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        /**
         * The language the user chose, else the site's default, else "0".
         */
        /**
         * The master token that the pages are fetched with; null before the splash has one.
         */
        fun getCachedPages(context: Context): String? = AppConstants.masterToken.ifEmpty { null }

        fun getLanguage(context: Context): String {
            val chosen = prefs(context).getString("langLocal", "0").toString()
            // A stored "0" or empty choice counts as none; the default itself may still be "0".
            if (chosen.isNotEmpty() && chosen != "0") return chosen
            return prefs(context).getString("defaultLang", "0").toString()
        }

        /**
         * Makes the cached settings the ones that the screens read.
         */
        fun applySettings(settings: SettingsResponse?) {
            // Also creates the instance if none exists yet.
            getInstance().cachedData = settings
        }

        fun getLoginData(context: Context): LoginData? {
            // No loginData key means no one is signed in.
            val json = prefs(context).getString("loginData", null) ?: return null
            return Gson().fromJson(json, LoginData::class.java)
        }

        fun loginData(context: Context): LoginData? = getLoginData(context)

        fun getPendingBookmarks(context: Context): HashMap<String, Boolean> {
            // No stored key yields a new empty map, not null, so callers can add to it.
            val json = prefs(context).getString("pendingBookmarks", null) ?: return HashMap()
            return Gson().fromJson(json, object : TypeToken<HashMap<String, Boolean>>() {}.type)
        }

        fun savePendingBookmarks(bookmarks: HashMap<String, Boolean>, context: Context) {
            // Stores the whole map, replacing any earlier one; entries left out are gone.
            prefs(context).edit().putString("pendingBookmarks", Gson().toJson(bookmarks)).apply()
        }
    }
}
