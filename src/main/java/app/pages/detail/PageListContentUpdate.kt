/*
 * Forwards the layout id and the media auto-load flag unchanged to view.ListContent.
 */
package app.pages.detail

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

@Composable
fun PageListContentUpdate(view: AMSPageListComposeView, pageLayout: Int, shouldAutoLoadMedia: Boolean) {

    view.ListContent(pageLayout, shouldAutoLoadMedia)
}
