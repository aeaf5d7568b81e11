/*
 * Stand-in for AMSTagComposeView of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: the tags as a paged list (bound to the screen's paging items) or as one list
 * that the screen hands over, with a loader, an error or no-internet message and a retry button;
 * only the members that the app's files use.
 */
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.catalog.ui.CategoryValue
import app.catalog.ui.TagItemClick
import app.catalog.ui.TagViewListener
import app.pages.detail.TagItem
import app.ui.shared.ThemeColors
import app.welvotix.android.network.response.Tags
import model.ColorGroup

class AMSTagComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var tagListener: TagViewListener? = null

    val listener: TagViewListener?
        get() = tagListener

    var pagingItems: LazyPagingItems<Tags>? = null

    private val list = ComposeView(context)
    private val status: AMSListStatus

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        status = AMSListStatus(this) { listener?.onRetry() }
    }

    fun setListener(listener: TagViewListener) {
        tagListener = listener
    }

    /**
     * The paged tags, in the composition that collects them; a failed first page shows the error.
     */
    @Composable
    fun bind(items: LazyPagingItems<Tags>, ui: CategoryValue) {
        pagingItems = items
        val refresh = items.loadState.refresh
        LaunchedEffect(refresh) {
            if (refresh is LoadState.Error) showErrorView()
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(items.itemCount) { index ->
                val tag = items[index]
                if (tag != null) {
                    val item = TagItem().apply {
                        id = tag.id
                        title = tag.name
                    }
                    TagRow(item.title ?: "", ui) { listener?.onTagClick(item) }
                }
            }
        }
    }

    /** The tags as one list. */
    fun updateTagList(items: List<TagItem>, ui: CategoryValue) {
        status.hideMessage()
        list.setContent {
            LazyColumn(Modifier.fillMaxSize()) {
                items(items.size) { index ->
                    TagRow(items[index].title ?: items[index].name ?: "", ui, TagItemClick(this@AMSTagComposeView, items, index))
                }
            }
        }
    }

    @Composable
    private fun TagRow(text: String, ui: CategoryValue, onClick: () -> Unit) {
        val background = ui.imageOverlayColor?.items?.firstOrNull()?.let { ThemeColors.parseColorModel(it) } ?: Color.Transparent
        Text(
            text = text,
            color = ThemeColors.itemColor(ThemeColors.darkTone, ThemeColors.textDark, ui.textColor),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .background(background, RoundedCornerShape(8.dp))
                .clickable(onClick = onClick)
                .padding(12.dp)
        )
    }

    fun showLoading(background: ColorGroup?) {
        status.showLoader()
    }

    fun hideLoader(source: String) {
        status.hideLoader()
    }

    fun showErrorView() {
        status.hideLoader()
        status.showMessage("Something went wrong")
    }

    fun showNoInternetView(iconRes: Int, showRetry: Boolean) {
        status.hideLoader()
        status.showMessage("No internet connection", iconRes, showRetry)
    }
}
