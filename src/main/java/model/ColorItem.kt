package model

/**
 * One colour of a colour setting: a "#RRGGBB" (or "#AARRGGBB") hex and an opacity from 0 to 1.
 */
class ColorItem {
    var hex: String? = null
    /**
     * Null when the setting gives no opacity; hex may likewise be null.
     */
    var alpha: Float? = null
}
