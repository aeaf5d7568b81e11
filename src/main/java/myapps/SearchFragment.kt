package myapps

import android.os.Bundle
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The posts whose title, excerpt or content holds the text typed in the title bar's search field,
 * which is open from the start ("fromSearch"). It is opened from the post list ("fromPost"), the
 * tags ("fromTags") or the categories.
 */
class SearchFragment : PostListFragment() {

    /**
     * Search results show as rows rather than cards.
     */
    override val cardStyle = false

    override fun setUpTitleBar(titleBar: AMSTitleBar) {
        titleBar.setTitleBarListener(this)
        titleBar.setTitleBarHeading("Search")
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
        // With "fromSearch" the field opens at once, so the user can type straight away.
        if (arguments?.getBoolean("fromSearch") == true) titleBar.openSearch()
    }

    /**
     * From the tags or the categories, the text finds the tags or the categories whose name holds
     * it; elsewhere the posts.
     */
    override fun onTextSubmitted(textValue: String) {
        val args = arguments
        // When both flags are set, "fromTags" wins.
        if (args != null && (args.getBoolean("fromTags") || args.getBoolean("fromCategory"))) {
            val results = if (args.getBoolean("fromTags")) PostTagsFragment() else CategoryListFragment()
            // The trimmed text is both the search value and the title of the results screen.
            results.arguments = Bundle().apply {
                putBoolean("fromSearch", true)
                putString("searchValue", textValue.trim())
                putString("postTitle", textValue.trim())
            }
            open(results)
            return
        }
        // Without tags or categories, the text becomes the view model's query and the list reloads
        // with it.
        viewModel.query = textValue.trim()
        reload()
    }

    override fun onHidden() {
        // Clears the query when the screen is hidden, so lists sharing the view model drop it.
        // With no query, nothing reloads.
        if (viewModel.query.isNotEmpty()) {
            viewModel.query = ""
            reload()
        }
    }
}
