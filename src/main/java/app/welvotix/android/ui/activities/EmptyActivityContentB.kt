package app.welvotix.android.ui.activities

import androidx.compose.runtime.Composer

class EmptyActivityContentB : kotlin.Function2<Composer, Int, Unit> {
    /**
     * Same skip rule as EmptyActivityContentA, but this one renders the placeholder instead of the
     * download progress.
     */
    override fun invoke(composer: Composer, changed: Int): Unit {
        // Skips the content when the composer reports nothing changed
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            EmptyActivity.renderPlaceholder(activity, composer, 8)
        }
    }

    private lateinit var activity: EmptyActivity

    constructor(   activity: EmptyActivity) {
        this.activity = activity
    }
}
