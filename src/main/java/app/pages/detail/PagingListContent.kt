/*
 * Builds the paged page list: a box with a background and pull-to-refresh, around a lazy column
 * filled by PagingLazyColumnBuilder from the given paging items. A remembered refreshing flag is
 * shared by the pull-refresh state, the indicator and PagingRefreshAction, which sets and clears
 * it around the reload. The two modifier references are passed on rather than their values, so
 * each item uses whatever modifier a reference holds when that item composes.
 */
package app.pages.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

/**
 * Pull-to-refresh list content for the paged page list.
 */
class PagingListContent(
    private val pagingItems: LazyPagingItems<TagItem>,
    private val listView: AMSPageListComposeView,
    private val outerModifier: Ref.ObjectRef<Modifier>,
    private val innerModifier: Ref.ObjectRef<Modifier>
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        val refreshing = remember { mutableStateOf(false) }

        // A new action is created on each composition, bound to the same remembered flag and the
        // current paging items.
        val refreshOnClick = PagingRefreshAction(
            listView, pagingItems, refreshing
        )
        val pullRefreshState = rememberPullRefreshState(refreshing.value, refreshOnClick)

        Box(
            modifier = Modifier.background(listView.listBackgroundColor)
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
                .fillMaxWidth()
                .pullRefresh(pullRefreshState)
        ) {

            LazyColumn(
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.dp),
                content = PagingLazyColumnBuilder(
                    pagingItems = pagingItems,
                    listView = listView,
                    headerModifier = outerModifier,
                    itemModifier = innerModifier
                )
            )
            // Without refresh enabled, the pull gesture is still detected, but the action ignores
            // it and no indicator is shown.
            if (listView.isRefreshEnabled) {
                PullRefreshIndicator(refreshing.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
