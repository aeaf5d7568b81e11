package app.catalog.ui

import model.ColorGroup
import model.ColorItem

/**
 * How a category or tag list is laid out and coloured, from the screen's settings. uiType 1 lists
 * text-first cards that open their children on a tap; uiType 0 lists image-first rows, as cards
 * when hasBackground, whose arrow opens the children (isInverted: the tap does).
 */
class CategoryValue {
    /**
     * CategoryContent gives meaning to 1 only: it forces the background and tap-to-open flags on.
     * Any other value leaves them to the settings.
     */
    var uiType: Int = 0
    var uiLayout: Int = 1
    var hasBackground: Boolean = false
    var isInverted: Boolean = false
    var isTextInSide: Boolean = false
    var showImage: Boolean = false
    var showRefresh: Boolean = true
    var isCenterCrop: Boolean = true
    var colCount: Int? = null
    var imageRatio: String? = null
    var imageShape: String? = null
    var backgroundColor: ColorGroup? = null
    var textColor: ColorItem = ColorItem()
    var imageOverlayColor: ColorGroup? = null
    var tileBackColor: ColorGroup? = null
}
