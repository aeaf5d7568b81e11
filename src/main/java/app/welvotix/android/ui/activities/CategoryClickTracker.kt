/*
 * Function object used as a category click callback; it ignores the category and logs one fixed
 * entry.
 */
package app.welvotix.android.ui.activities

import app.welvotix.android.network.response.Categories
import logging.Logger

object CategoryClickTracker : kotlin.Function1<Categories, kotlin.Unit> {
    override fun invoke(category: Categories) {
        Logger.log("Clicked","true")
    }

}
