package myapps

import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The posts whose title, excerpt or content holds the text typed in the title bar's search field,
 * which is open from the start ("fromSearch"). It is opened from the post list ("fromPost"), the
 * tags ("fromTags") or the categories.
 */
class SearchFragment : PostListFragment() {

    override val cardStyle = false

    override fun setUpTitleBar(titleBar: AMSTitleBar) {
        titleBar.setTitleBarListener(this)
        titleBar.setTitleBarHeading("Search")
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
        if (arguments?.getBoolean("fromSearch") == true) titleBar.openSearch()
    }

    override fun onTextSubmitted(textValue: String) {
        viewModel.query = textValue.trim()
        reload()
    }

    override fun onHidden() {
        if (viewModel.query.isNotEmpty()) {
            viewModel.query = ""
            reload()
        }
    }
}
