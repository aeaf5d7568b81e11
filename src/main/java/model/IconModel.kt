package model

/**
 * An icon given by the settings: its image URL, and whether it is a flat icon that takes the
 * theme's tint.
 */
class IconModel {
    var url: String? = null
    /**
     * False unless the settings ask for tinting, so icons keep their own colours.
     */
    var tinted: Boolean = false
}
