package myapps

/**
 * A lambda expression for result callback.
 */
class ResultCallback(
    private val viewModel: PagesFragment,
    private val callback: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override operator fun invoke(result: Boolean) {
        val viewModel = viewModel
        // On true, the adapter is cleared and reloaded before the callback runs; false is only
        // forwarded.
        if (result) {
            viewModel.pagesAdapter().clear()
            viewModel.pagesAdapter().reload()
        }
        this.callback(result)
    }

}
