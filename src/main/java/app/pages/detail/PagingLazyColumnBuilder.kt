/*
 * Supplies the lazy column's content for the paged list: one slot per loaded item, each drawn by
 * PagingItemContent. It then checks the paging load state, which drives the list view's callbacks.
 * Loading takes precedence over an error, and an error takes precedence over a finished refresh.
 */
package app.pages.detail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * Fills the lazy column with the paged items and reacts to the paging load state.
 */
class PagingLazyColumnBuilder(
    private val pagingItems: LazyPagingItems<TagItem>,
    private val listView: AMSPageListComposeView,
    private val headerModifier: Ref.ObjectRef<Modifier>,
    private val itemModifier: Ref.ObjectRef<Modifier>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val itemCount = pagingItems.itemCount

        val itemContent = PagingItemContent(
            pagingItems = pagingItems,
            listView = listView,
            headerModifier = headerModifier,
            itemModifier = itemModifier
        )
        // Slots are registered by count only; the item at each index is read when that slot
        // composes.
        lazyColumn.items(itemCount) { index -> itemContent(index) }
        val paging = pagingItems
        when {
            // Checked first, so a refresh error paired with a loading append lands here and
            // reports nothing.
            paging.loadState.refresh is LoadState.Loading || paging.loadState.append is LoadState.Loading -> { }
            paging.loadState.refresh is LoadState.Error || paging.loadState.append is LoadState.Error -> {

                listView.listener?.onLoadError()

                Logger.debug("Base Library","Inside Load State Error")

            }
            paging.loadState.refresh is LoadState.NotLoading -> {

                Logger.debug("Base Library","Inside Load State loading")

                listView.listener?.onLoaded()


                // Example: a finished refresh with 3 items gives onLoaded and then onItemsLoaded.
                // With 0 items it makes the same calls and then replaces the whole compose view
                // content with the empty page.
                if(pagingItems.itemCount>0){

                    listView.onItemsLoaded()
                }else{

                    listView.onItemsLoaded()

                    // Empty state handling
                    val emptyContent = PageEmptyContent(listView)
                    // Throws if the list view has no compose view.
                    listView.composeView!!.setContent {
                        emptyContent()
                    }
                }
            }else -> {

            }
        }
    }
}
