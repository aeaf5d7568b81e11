package app.pages.detail

import com.appmysite.baselibrary.custompages.AMSPageDetailView

/**
 * Click handler for a page detail card.
 */
class PageDetailClickAction(
    private val detailView: AMSPageDetailView,
    private val listener: PageEventListener?
) : () -> Unit {
    override fun invoke() {
        // With no page listener on the view the click does nothing; a null listener is passed
        // through as is.
        detailView.pageListener?.setPageListener(listener)
    }
}
