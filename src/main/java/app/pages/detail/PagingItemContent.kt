package app.pages.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

/**
 * Renders one item of the paged page list; a missing item is shown as an empty one.
 */
class PagingItemContent(
    private val pagingItems: LazyPagingItems<TagItem>,
    private val listView: AMSPageListComposeView,
    private val headerModifier: Ref.ObjectRef<Modifier>,
    private val itemModifier: Ref.ObjectRef<Modifier>
) {

    @Composable
    operator fun invoke(index: Int) {
        // A placeholder index yields null; an empty item keeps the slot rendered instead of
        // failing.
        val item = pagingItems[index] ?: TagItem()
        // The modifiers are read on each call, so later changes to the refs apply.
        listView.PageItem(item, headerModifier.element, itemModifier.element)
    }
}
