/*
 * Wraps a Boolean callback as a String callback that always reports true.
 */
package app.ui.shared

class SuccessCallback(val onResult: (Boolean) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        onResult(true)
    }
}
