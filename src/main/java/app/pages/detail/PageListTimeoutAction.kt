/*
 * Logs and calls onTimeout only when showTimeout was true at construction and the view has a
 * listener; otherwise it does nothing.
 */
package app.pages.detail

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import logging.Logger

class PageListTimeoutAction(
    private val showTimeout: Boolean,
    private val view: AMSPageListComposeView
) : () -> Unit {

    override fun invoke() {
        if (showTimeout) {
            if (view.listener != null) {
                Logger.debug("Base Library", "On Time Out clicked")
                view.listener!!.onTimeout()
            }
        }
    }
}
