package app.welvotix.android.network.response.settingsResponse

/**
 * The app's settings from the settings API.
 */
data class SettingsResponse(
    val general1: General1? = null,
    val appMonetizationData: List<AppMonetizationData>? = null,
    val app_monetization: AppMonetization? = null,
    val cms_settings: CmsSettings? = null,
    val tagsSettings: TagsSettings? = null,
    val categorySettings: CategorySettings? = null,
    val bottom_menu_items: List<BottomMenuItem>? = null,
    val side_menu_items: List<BottomMenuItem>? = null
)

/**
 * The flags are Ints rather than Booleans, and each is null when the settings leave it out.
 */
data class General1(
    val enable_auto_translate: Int? = null,
    val enable_language_selection: Int? = null,
    val force_app_to_update_latest_version: Int? = null,
    val login_settings: LoginSettings? = null
)

data class LoginSettings(
    val disable_login_signup_module: Int? = null
)

data class AppMonetization(
    val android: AndroidMonetization? = null
)

/**
 * pageListsAds is null, not empty, when absent, so check it before iterating.
 */
data class AndroidMonetization(
    val pageListsToggle: Int? = null,
    val pageListsAds: List<ListAd>? = null
)

data class ListAd(
    val ad_unit_id: String? = null,
    val ad_position: String? = null
)

/**
 * A colour setting; app_data holds the colour data that the theme helpers parse.
 */
data class ColorObject(
    val app_data: String? = null
)

/**
 * Unlike the other settings classes, this one is not a data class. It keeps its colour objects
 * private and exposes them only through getters.
 */
class CmsSettings(
    val layout: String? = null,
    private val backgroundColorObject: ColorObject? = null,
    private val textColorObject: ColorObject? = null,
    private val tileBackColorObject: ColorObject? = null
) {
    fun getBackgroundColorObject() = backgroundColorObject

    fun getTextColorObject() = textColorObject

    fun getTileBackColorObject() = tileBackColorObject
}

data class TagsSettings(
    val layout: String? = null,
    val showSearchInHeader: Int? = null,
    val backgroundColorObject: ColorObject? = null,
    val textColorObject: ColorObject? = null,
    val textBgColorObject: ColorObject? = null
)

/**
 * columnCount and the show flags are Ints. Each is null when the settings leave it out.
 */
data class CategorySettings(
    val layout: String? = null,
    val showSearchInHeader: Int? = null,
    val showBookmarkInHeader: Int? = null,
    val backgroundColorObject: ColorObject? = null,
    val textColorObject: ColorObject? = null,
    val imageOverlayColorObject: ColorObject? = null,
    val tileBackColorObject: ColorObject? = null,
    val imageRatio: String? = null,
    val imageShape: String? = null,
    val columnCount: Int? = null,
    val showCategoryImage: Int? = null,
    val showCenterCrop: Int? = null
)
