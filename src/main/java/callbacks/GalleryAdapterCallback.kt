package callbacks

/**
 * The gallery adapter's host; a tap on a page reaches it as onImageClicked.
 */
interface GalleryAdapterCallback {
    /**
     * The default does nothing, so hosts override it only when needed.
     */
    fun onImageClicked(position: Int) {}
}
