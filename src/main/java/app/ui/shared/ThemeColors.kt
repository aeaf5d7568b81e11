/*
 * Resolves theme-dependent colours, backgrounds and drawable ids from a fixed palette of RGB
 * constants and optional configured values. Most pickers branch on currentTheme in the same way.
 * The dark theme gets its dark value, the light theme prefers the supplied configured value, and
 * any other mode gets the light fallback. Configured values arrive as ColorItem or ColorGroup
 * models or as hex strings. parseColorModel and parseHexColor turn them into Compose colours.
 */
package app.ui.shared

import android.graphics.Color as AndroidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.welvotix.android.R
import model.ColorGroup
import model.ColorItem
import logging.Logger
import kotlin.math.roundToInt

object ThemeColors {

    val white = Color(255, 255, 255)
    private val gray250 = Color(250, 250, 250)
    private val gray249 = Color(249, 249, 249)
    private val gray247 = Color(247, 247, 247)
    val gray235 = Color(235, 235, 235)
    private val gray228 = Color(228, 228, 228)
    private val gray222 = Color(222, 222, 222)
    val gray207 = Color(207, 207, 207)
    val gray176 = Color(176, 176, 176)
    private val gray161 = Color(161, 161, 161)
    val gray128 = Color(128, 128, 128)
    val gray111 = Color(111, 111, 111)
    val gray82 = Color(82, 82, 82)
    val gray65 = Color(65, 65, 65)
    val gray30 = Color(30, 30, 30)
    private val gray31 = Color(31, 31, 31)
    val gray26 = Color(26, 26, 26)
    val black = Color(0, 0, 0)
    private val errorRed = Color(255, 77, 95)
    private val successGreen = Color(238, 255, 244)
    private val successBorder = Color(74, 177, 112)
    private val errorAccent = Color(255, 77, 95)
    private val errorBg = Color(255, 241, 242)
    private val infoBlue = Color(48, 100, 249)
    val primaryRed = Color(255 , 77,95)

    /**
     * Copied from AdsConfigHolder.theme once, when this object is first initialised. The pickers
     * read this copy, so a later theme change reaches them only if it is assigned here. isFlat, by
     * contrast, reads AdsConfigHolder.theme live.
     */
    var currentTheme = AdsConfigHolder.theme

    /**
     * Returns true in the dark theme with a tinted icon; in every other case the result is just
     * flatEnabled. Example: light theme, flatEnabled false and tinted true gives false.
     */
    fun isFlat(flatEnabled: Boolean, iconModelTinted: Boolean): Boolean {
        Logger.log("Base Library", "-----check Flat ------isFlat - $flatEnabled ----Black - $iconModelTinted")
        return if (AdsConfigHolder.theme == AdsConfigHolder.ThemeMode.DARK && iconModelTinted)
            true
        else
            flatEnabled
    }

    /**
     * Masks off the alpha byte and prints six uppercase hex digits, so Color(0, 0, 0, 77) gives
     * #000000.
     */
    fun Color.toHexString(): String {
        val argb = this.toArgb()
        return String.format("#%06X", 0xFFFFFF and argb)
    }

    /**
     * groupValue is consulted only in the light theme. A null value there, or any mode other than
     * dark or light, falls back to lightFallback.
     */
    fun pickColor(
        darkFallback: Color,
        lightFallback: Color,
        groupValue: Color?,
    ): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> darkFallback
        AdsConfigHolder.ThemeMode.LIGHT -> groupValue ?: lightFallback
        else -> lightFallback
    }

    fun pickByTheme(darkFallback: Color, lightFallback: Color): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> darkFallback
        else -> lightFallback
    }

    fun pickColorFromModel(
        darkFallback: Color,
        lightFallback: Color,
        colorModel: ColorItem?,
    ): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> darkFallback
        AdsConfigHolder.ThemeMode.LIGHT -> colorModel?.let { parseColorModel(it) } ?: lightFallback
        else -> lightFallback
    }

    /**
     * The hex model comes from pickColor with no group value, so it holds darkFallback in the dark
     * theme and lightFallback otherwise. It is one fully opaque item with angle 0 and type 1. Only
     * the light theme can replace it with groupValue.
     */
    fun buildBackground(
        darkFallback: Color,
        lightFallback: Color,
        groupValue: ColorGroup?,
    ): ColorGroup {
        val hex = pickColor(darkFallback, lightFallback, null).toHexString()
        val modelFromHex = ColorGroup().apply {
            items = listOf(
                ColorItem().apply {
                    this.hex = hex
                    alpha = 1f
                }
            )
            angle = 0f
            type = 1
        }

        return when (currentTheme) {
            AdsConfigHolder.ThemeMode.DARK -> modelFromHex
            AdsConfigHolder.ThemeMode.LIGHT -> groupValue ?: modelFromHex
            else -> modelFromHex
        }
    }

    /**
     * white is passed in the dark-fallback position and gray26 in the light one.
     */
    fun defaultBackground(
        colorGroup: ColorGroup?,
    ) = buildBackground(white, gray26, colorGroup)

    fun textColorFor(iconModel: ColorItem?) = pickColorFromModel(black, white, iconModel)

    fun getBackgroundColor(): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> gray30
        else -> gray249
    }

    /**
     * A missing model, or a hex that does not start with #, gives black. Android's parser throws
     * IllegalArgumentException for an unrecognised format. Example: #FF0000 with alpha 0.5 gives
     * 255 × 0.5 = 127.5, rounded to 128.
     */
    fun parseColorModel(colorModel: ColorItem?): Color {
        val hex = colorModel?.hex
        val alpha = colorModel?.alpha ?: 1f
        return if (hex != null && hex.startsWith("#")) {
            val color = AndroidColor.parseColor(hex)
            // Scale the parsed alpha by the model's alpha
            val finalAlpha = (AndroidColor.alpha(color) * alpha).roundToInt()
            Color(
                AndroidColor.red(color),
                AndroidColor.green(color),
                AndroidColor.blue(color),
                finalAlpha
            )
        } else black
    }

    /**
     * Eight digits keep only the first six, so #11223344 becomes #112233. Any length other than
     * six or eight becomes white. The result is always opaque.
     */
    fun parseHexColor(hex: String): Color {
        val clean = hex.trimStart('#')
        val argb = when (clean.length) {
            8 -> "#" + clean.substring(0, 6)
            6 -> "#$clean"
            else -> "#FFFFFF"
        }
        return Color(AndroidColor.parseColor(argb))
    }

    fun getEmptySettingsIcon(): Int {
        val isDarktheme = currentTheme == AdsConfigHolder.ThemeMode.DARK
        return if (isDarktheme) R.drawable.ic_empty_settings_dark else R.drawable.ic_empty_settings
    }

    /**
     * A missing group or item list gives black; otherwise the first item is parsed. The dark theme
     * discards either result and returns white.
     */
    fun getAccentColor(): Color {
        val accentGroup = AdsConfigHolder.accentGroup
        val accentItems = accentGroup?.items

        val color = if (accentItems == null) {
            black
        } else {
            parseColorModel(
                accentItems[0]
            )
        }

        return if (currentTheme == AdsConfigHolder.ThemeMode.DARK) white else color
    }

    fun getBrandColor(): Color {
        val brandGroup = AdsConfigHolder.brandGroup
        val brandItems = brandGroup?.items

        val color = if (brandItems == null) {
            black
        } else {
            parseColorModel(
                brandItems[0]
            )
        }

        return if (currentTheme == AdsConfigHolder.ThemeMode.DARK) white else color
    }

    fun getDividerColor(): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> white
        else -> gray31
    }

    fun getNoInternetIcon(): Int =
        when (currentTheme) {
            AdsConfigHolder.ThemeMode.DARK -> R.drawable.img_no_internet_dark
            else -> R.drawable.img_no_internet
        }

    fun getNoPostIcon(): Int =
        when (currentTheme) {
            AdsConfigHolder.ThemeMode.DARK -> R.drawable.img_no_post_dark
            else -> R.drawable.img_no_post
        }

    val backgroundLight = gray249
    val backgroundDark = gray30
    /**
     * Alpha 77 of 255 is about 30% black; overlayDark's 128 is about 50%.
     */
    val overlayLight = Color(0, 0, 0, 77)
    val overlayDark = Color(0, 0, 0, 128)
    val tileLight = white
    val darkTone = gray26
    val textDark = white

    /**
     * A list's colour setting in the light theme, the dark fallback in the dark theme.
     */
    fun groupColor(lightFallback: Color, darkFallback: Color, groupValue: ColorGroup?): ColorGroup =
        buildBackground(darkFallback, lightFallback, groupValue)

    /**
     * Takes the light fallback first and forwards to pickColorFromModel, which expects the dark
     * fallback first.
     */
    fun itemColor(lightFallback: Color, darkFallback: Color, colorModel: ColorItem?): Color =
        pickColorFromModel(darkFallback, lightFallback, colorModel)

    fun getHintColor(): Color =
        when (currentTheme) {
            AdsConfigHolder.ThemeMode.DARK -> gray128
            else -> gray111
        }

    fun getInverseColor(): Color =
        when (currentTheme) {
            AdsConfigHolder.ThemeMode.DARK -> white
            else -> gray26
        }

    fun getPlaceholderIcon(): Int =
        when (currentTheme) {
            AdsConfigHolder.ThemeMode.DARK -> R.drawable.img_placeholder_dark
            AdsConfigHolder.ThemeMode.LIGHT -> R.drawable.img_placeholder_light
            else -> R.drawable.img_placeholder_light
        }

    fun errorOrDefault(
        errorColor: String?,
    ): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> errorRed
        // The configured hex string is used only in the light theme, parsed by parseHexColor; null
        // keeps errorRed.
        AdsConfigHolder.ThemeMode.LIGHT -> errorColor?.let { parseHexColor(it) } ?: errorRed
        else -> errorRed
    }

    fun bgOrDefault(
        bgColor: String?,
    ): Color = when (currentTheme) {
        AdsConfigHolder.ThemeMode.DARK -> white
        AdsConfigHolder.ThemeMode.LIGHT -> bgColor?.let { parseHexColor(it) } ?: white
        else -> white
    }

    fun getTimeoutIcon(): Int {
        val isDarkTheme = currentTheme == AdsConfigHolder.ThemeMode.DARK
        return if (isDarkTheme) R.drawable.img_timeout_dark else R.drawable.img_timeout
    }

}
