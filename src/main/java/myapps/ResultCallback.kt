/*
 * On a true result, clears the fragment's pages adapter and reloads it, then passes the result to
 * the wrapped callback either way.
 */
package myapps

/**
 * A lambda expression for result callback.
 */
class ResultCallback(
    private val fragment: PagesFragment,
    private val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override operator fun invoke(result: Boolean) {
        if (result) {
            fragment.pagesAdapter().clear()
            fragment.pagesAdapter().reload()
        }
        this.callback(result)
    }

}
