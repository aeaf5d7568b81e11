/*
 * Stand-in for AMSPageListComposeView of the app maker's base library (com.appmysite.baselibrary),
 * which no registry serves: a title bar over the site's pages in a Compose list (the app's
 * app/pages/detail list parts draw it), with pull to refresh, a loader that times out into a retry,
 * and the no-internet and empty states; only the members that the app's files use.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.pages.detail.PageEmptyContent
import app.pages.detail.PageListCallbacks
import app.pages.detail.PageListConfig
import app.pages.detail.PageListContent
import app.pages.detail.PageListContentUpdate
import app.pages.detail.PageListTimeoutAction
import app.pages.detail.PagingListContent
import app.pages.detail.TagItem
import app.titlebar.TitleBarListener
import app.ui.shared.ThemeColors
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref

class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class State { LOADING, LIST, EMPTY, NO_INTERNET, TIMEOUT }

    var listener: PageListCallbacks? = null
        private set

    val mContext: Context? get() = context
    val viewContext: Context? get() = context

    var isRefreshEnabled = true
    var listBackgroundColor: Color = Color.Transparent
    var pagingItems: LazyPagingItems<TagItem>? = null
    var composeView: ComposeView? = ComposeView(context)
    var emptyText = "No pages found"

    val state = mutableStateOf(State.LOADING)
    private val items = mutableStateListOf<TagItem>()
    private var layout = 1
    private var textColor = Color.Unspecified

    private val titleBar = AMSTitleBar(context)
    private val topAdView = LinearLayout(context)
    private val bottomAdView = LinearLayout(context)
    private val timeout = Runnable { if (state.value == State.LOADING) state.value = State.TIMEOUT }

    var titleHeading: String
        get() = titleBar.getTitleBarHeading()
        set(value) = titleBar.setTitleBarHeading(value)

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onBackClicked() = Unit
            override fun onItemSelected(item: AMSTitleBar.Item?) {
                listener?.setListTitleAction(item)
            }
            override fun onTextSubmitted(textValue: String) = Unit
            override fun onActionClicked(action: AMSTitleBar.Action?) = Unit
            override fun onHidden() = Unit
        })
        addView(titleBar)
        addView(topAdView)
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView)
        composeView!!.setContent { Screen() }
    }

    @Composable
    private fun Screen() {
        when (state.value) {
            State.LOADING -> Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Loading…", color = ThemeColors.getHintColor())
            }
            State.LIST -> PageListContentUpdate(this, layout, false)
            State.EMPTY -> PageEmptyContent(this)()
            State.NO_INTERNET -> Message("No internet connection", "Retry", PageListTimeoutAction(true, this))
            State.TIMEOUT -> Message("The request timed out", "Retry", PageListTimeoutAction(true, this))
        }
    }

    @Composable
    private fun Message(text: String, button: String, onClick: () -> Unit) {
        Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text, color = ThemeColors.getHintColor())
            Text(button, Modifier.padding(16.dp).clickable(onClick = onClick))
        }
    }

    @Composable
    fun ListContent(pageLayout: Int, shouldAutoLoadMedia: Boolean) {
        val outer = Ref.ObjectRef<Modifier>().apply { element = Modifier.fillMaxWidth() }
        val inner = Ref.ObjectRef<Modifier>().apply { element = Modifier.padding(horizontal = 16.dp, vertical = if (pageLayout == 2) 16.dp else 12.dp) }
        val paged = pagingItems
        if (paged != null) PagingListContent(paged, this, outer, inner)() else PageListContent(this, outer, inner)()
    }

    /**
     * A page's row: its title opens the page; the arrow, shown when it has children, opens them.
     */
    @Composable
    fun ItemRow(item: TagItem, outerModifier: Modifier, innerModifier: Modifier) {
        Row(outerModifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                item.title ?: item.name ?: "",
                Modifier.weight(1f).clickable { listener?.setItems(item) }.then(innerModifier),
                color = textColor
            )
            if (!item.children.isNullOrEmpty()) {
                Text("›", Modifier.clickable { listener?.setFilteredItems(item) }.then(innerModifier), color = textColor)
            }
        }
    }

    @Composable
    fun PageItem(item: TagItem, outerModifier: Modifier, innerModifier: Modifier) = ItemRow(item, outerModifier, innerModifier)

    fun getList(): List<*> = items

    fun setPageListener(listener: PageListCallbacks) {
        this.listener = listener
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun getTopAdView(): LinearLayout = topAdView

    fun getBottomAdView(): LinearLayout = bottomAdView

    fun updatePageList(list: MutableList<AMSPageListValue>, config: PageListConfig, refreshEnabled: Boolean) {
        layout = config.layout.toIntOrNull() ?: 1
        config.backgroundColor?.items?.firstOrNull()?.let { listBackgroundColor = color(it.hex, it.alpha) }
        textColor = color(config.textColor.hex, config.textColor.alpha)
        isRefreshEnabled = refreshEnabled
        items.clear()
        items.addAll(list)
        removeCallbacks(timeout)
        state.value = if (items.isEmpty()) State.EMPTY else State.LIST
    }

    fun showLoading(config: PageListConfig) {
        state.value = State.LOADING
        removeCallbacks(timeout)
        postDelayed(timeout, TIMEOUT_MILLIS)
    }

    fun hideLoading() {
        if (state.value != State.LOADING) removeCallbacks(timeout)
    }

    fun showNoData() {
        removeCallbacks(timeout)
        state.value = State.EMPTY
    }

    fun showNoInternet() {
        removeCallbacks(timeout)
        state.value = State.NO_INTERNET
    }

    fun resetView() {
        items.clear()
        state.value = State.LOADING
    }

    fun prepareRefresh() = resetView()

    fun onNetworkAvailable() = prepareRefresh()

    fun onNetworkUnavailable() = showNoInternet()

    fun onItemsLoaded() {
        removeCallbacks(timeout)
    }

    private fun color(hex: String?, alpha: Float?): Color = try {
        Color(android.graphics.Color.parseColor(hex)).copy(alpha = alpha ?: 1f)
    } catch (e: Exception) {
        Color.Unspecified
    }

    companion object {
        const val TIMEOUT_MILLIS = 8_000L
    }
}
