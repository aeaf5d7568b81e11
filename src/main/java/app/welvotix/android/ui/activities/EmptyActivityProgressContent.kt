/*
 * Composable content lambda for EmptyActivity that draws the download progress through
 * EmptyActivity.renderDownloadProgress with the fixed value 8, unless the composer can skip
 * because its inputs are unchanged.
 */
package app.welvotix.android.ui.activities

import androidx.compose.runtime.Composer

class EmptyActivityProgressContent : Function2<Composer, Int, Unit> {


    private lateinit var activity: EmptyActivity

    constructor(     activity: EmptyActivity) {
        this.activity = activity
    }

    override fun invoke(composer: Composer, changed: Int): Unit {
        // Skips the content when the composer reports nothing changed
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            EmptyActivity.renderDownloadProgress(activity, composer, 8)
        }
    }
}
