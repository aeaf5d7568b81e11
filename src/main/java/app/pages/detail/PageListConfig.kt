package app.pages.detail

import model.ColorGroup
import model.ColorItem

/**
 * How the page list is drawn: layout "1" or "2" and the colours of the list, its text and tiles.
 */
class PageListConfig {
    /**
     * Defaults to "1". The value is a string, not a number.
     */
    var layout: String = "1"
    var backgroundColor: ColorGroup? = null
    var textColor: ColorItem = ColorItem()
    var tileBackgroundColor: ColorGroup? = null
}
