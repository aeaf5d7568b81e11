package app.pages.detail

/**
 * Listens to the sections and clicks of a page's detail.
 */
interface PageListener {

    /**
     * An empty nested interface with no members.
     */
    interface Callback
}
