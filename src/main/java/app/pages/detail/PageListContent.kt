/*
 * Builds the non-paging page list: a box with a background and pull-to-refresh, around a lazy
 * column whose rows come from PageListBuilder. A remembered refreshing flag feeds both the
 * pull-refresh state and the indicator. PageListRefreshAction2 sets and clears this flag while it
 * asks the list view to reload. The indicator is drawn only when the list view allows refreshing.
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
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

/**
 * Pull-to-refresh list content for the non-paging page list.
 */
class PageListContent(
    private val listView: AMSPageListComposeView,
    private val outerModifier: Ref.ObjectRef<Modifier>,
    private val innerModifier: Ref.ObjectRef<Modifier>
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        // Remembered so the flag survives recomposition; the pull-refresh state and the indicator
        // both read it, and a change to it recomposes this block.
        val refreshing = remember { mutableStateOf(false) }

        val refreshOnClick = PageListRefreshAction2(
            listView, refreshing
        )
        val pullRefreshState = rememberPullRefreshState(refreshing.value, refreshOnClick)

        Box(
            modifier = Modifier.background(listView.listBackgroundColor)
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
                .fillMaxWidth()
                .pullRefresh(pullRefreshState),
        ) {
            LazyColumn(
                contentPadding = PaddingValues(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 30.dp),
                content = PageListBuilder(listView, outerModifier, innerModifier)
            )

            if (listView.isRefreshEnabled) {
                PullRefreshIndicator(refreshing.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
