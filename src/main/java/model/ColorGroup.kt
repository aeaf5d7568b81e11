package model

/**
 * A colour setting: type 1 is a solid colour (the first item), type 2 a linear gradient of the
 * items at the given angle in degrees.
 */
class ColorGroup {
    var items: List<ColorItem>? = null
    var angle: Float = 0f
    /**
     * Defaults to a solid colour, and angle to 0 degrees, until the settings say otherwise.
     */
    var type: Int = 1
}
