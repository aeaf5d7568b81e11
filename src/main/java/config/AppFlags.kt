package config

import android.content.Context
import app.ui.shared.AdsConfigHolder
import model.ColorGroup
import model.ColorItem

object AppFlags {

    /**
     * There is no backing field; the value lives in AdsConfigHolder.theme, so both names always
     * agree.
     */
    var themeMode: AdsConfigHolder.ThemeMode
        get() = AdsConfigHolder.theme
        set(value) {
            AdsConfigHolder.theme = value
        }

    fun themeMode(context: Context): AdsConfigHolder.ThemeMode = themeMode

    @JvmField
    var rtlEnabled: Boolean = false

    val isRtl: Boolean
        get() = rtlEnabled

    /**
     * Stored in AdsConfigHolder.deviceMode, like themeMode.
     */
    var demoMode: Boolean
        get() = AdsConfigHolder.deviceMode
        set(value) {
            AdsConfigHolder.deviceMode = value
        }

    var skipNetworkCheck: Boolean = false

    @JvmField
    var titleBarHeight: Int = 0

    /**
     * Reads a colour setting's app_data: a colour ("#RRGGBB", "rgb(r, g, b)", "rgba(r, g, b, a)")
     * gives a solid group, "linear-gradient(<angle>deg, <colour>, <colour>...)" a gradient group.
     * Null, blank or unreadable data gives null.
     */
    fun toColorGroup(appData: String?): ColorGroup? {
        val data = appData?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        if (data.startsWith("linear-gradient(") && data.endsWith(")")) {
            // The text inside the brackets, e.g. "90deg, #FF0000, rgb(0, 0, 255)" splits into
            // "90deg", "#FF0000", "rgb(0, 0, 255)".
            val parts = splitTopLevel(data.substring("linear-gradient(".length, data.length - 1))
            // The angle counts only when the first part ends in "deg"; otherwise every part is a
            // colour.
            val angle = parts.firstOrNull()?.takeIf { it.endsWith("deg") }
            // One unreadable colour returns null from toColorGroup as a whole, not just from map.
            val colors = (if (angle != null) parts.drop(1) else parts).map { parseColorItem(it) ?: return null }
            if (colors.isEmpty()) return null
            return ColorGroup().apply {
                items = colors
                // With no angle, or one like "xdeg", the gradient angle is 180.
                this.angle = angle?.removeSuffix("deg")?.toFloatOrNull() ?: 180f
                // 2 marks a gradient; a solid group keeps ColorGroup's default type.
                type = 2
            }
        }
        val item = parseColorItem(data) ?: return null
        return ColorGroup().apply { items = listOf(item) }
    }

    fun parseColorGroup(appData: String?): ColorGroup? = toColorGroup(appData)

    fun backgroundGroup(appData: String?): ColorGroup? = toColorGroup(appData)

    fun textGroup(appData: String?): ColorGroup? = toColorGroup(appData)

    /**
     * A solid group of one colour; alpha is the opacity as text ("1", "0.5"), 1 when unreadable.
     */
    fun solidColorGroup(hex: String, alpha: String): ColorGroup = ColorGroup().apply {
        items = listOf(ColorItem().apply {
            this.hex = hex
            // For example "0.5" gives 0.5 and "" gives 1.
            this.alpha = alpha.toFloatOrNull() ?: 1f
        })
    }

    fun defaultGroup(hex: String, alpha: String): ColorGroup = solidColorGroup(hex, alpha)

    private fun parseColorItem(text: String): ColorItem? {
        val t = text.trim()
        // A gradient stop after the colour is cut off: "rgb(0, 0, 0) 50%" gives "rgb(0, 0, 0)",
        // "#FF0000 50%" gives "#FF0000".
        val value = if (t.contains(')')) t.substring(0, t.lastIndexOf(')') + 1) else t.substringBefore(' ')
        if (value.startsWith("#")) {
            val digits = value.substring(1)
            // Only 6 or 8 digits are taken, so "#FFF" gives null; the digits are kept as given,
            // with alpha 1.
            if (digits.length != 6 && digits.length != 8) return null
            return ColorItem().apply {
                hex = "#$digits"
                alpha = 1f
            }
        }
        // The "rgb" prefix admits both rgb( and rgba(.
        if (!value.startsWith("rgb") || !value.endsWith(")")) return null
        val channels = value.substringAfter('(').removeSuffix(")").split(',').map { it.trim() }
        if (channels.size < 3) return null
        // Each of the first three channels must be an integer from 0 to 255, else null; "rgb(255,
        // 128, 0)" gives "#FF8000".
        val rgb = channels.take(3).map { it.toIntOrNull()?.takeIf { c -> c in 0..255 } ?: return null }
        return ColorItem().apply {
            hex = String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2])
            // A fourth channel is the alpha; when missing or unreadable it is 1.
            alpha = channels.getOrNull(3)?.toFloatOrNull() ?: 1f
        }
    }

    private fun splitTopLevel(text: String): List<String> {
        val parts = mutableListOf<String>()
        var depth = 0
        var start = 0
        // Commas inside brackets are skipped: "#FF0000, rgb(1, 2, 3)" gives two parts; empty parts
        // are dropped.
        text.forEachIndexed { i, c ->
            when (c) {
                '(' -> depth++
                ')' -> depth--
                ',' -> if (depth == 0) {
                    parts.add(text.substring(start, i).trim())
                    start = i + 1
                }
            }
        }
        parts.add(text.substring(start).trim())
        return parts.filter { it.isNotEmpty() }
    }
}
