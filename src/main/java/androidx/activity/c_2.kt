package androidx.activity

/**
 * Reports the activity as fully drawn.
 */
class c_2(private val activity: ComponentActivity) : () -> Unit {
    /**
     * As a () -> Unit it can serve wherever a no-argument callback is taken.
     */
    override fun invoke() {
        activity.reportFullyDrawn()
    }
}
