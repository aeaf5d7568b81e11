package app.catalog.ui

import app.pages.detail.TagItem

/**
 * What a category or tag list tells its screen: an item or its arrow was tapped, or the list asks
 * to load again after an error or a timeout.
 */
interface TagViewListener {
    fun onTagClick(positionItem: TagItem)
    fun onArrowClick(positionItem: TagItem)
    /**
     * Unlike the two above, onRetry and onCancel carry no item.
     */
    fun onRetry()
    fun onCancel()
}
