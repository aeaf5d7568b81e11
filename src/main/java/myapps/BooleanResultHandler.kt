package myapps

/**
 * Resets and reloads the page when the result is true, then forwards the result
 */
class BooleanResultHandler(
    private val pageFragment: PageDetailFragment,
    private val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {

    /**
     * The reset runs before the callback, so the callback sees a page whose data has already been
     * cleared and a reload started.
     */
    override fun invoke(result: Boolean): Unit {
        if (result) {
            pageFragment.pageViewModel().resetData()
            pageFragment.pageViewModel().loadData()
        }

        callback(result)
    }
}
