package app.welvotix.android.ui.activities

import androidx.compose.runtime.Composer

class EmptyActivityLanguageListContent : kotlin.Function2<Composer, Int, Unit> {
    /**
     * Same skip rule as EmptyActivityProgressContent, but this one renders the language list
     * instead of the download progress.
     */
    override fun invoke(composer: Composer, changed: Int): Unit {
        // Skips the content when the composer reports nothing changed
        if ((changed and 0xb) == 2 && composer.skipping) {
            // The content composed last time stays in place instead of being rebuilt.
            composer.skipToGroupEnd()
        } else {
            EmptyActivity.renderLanguageList(activity, composer, 8)
        }
    }

    /**
     * lateinit, but the only constructor sets it, so it is always initialised before invoke.
     */
    private lateinit var activity: EmptyActivity

    constructor(   activity: EmptyActivity) {
        this.activity = activity
    }
}
