/*
 * Stand-in for AMSPageDetailView of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: a title bar over a page's detail (its image, its title card, text blocks and
 * tags drawn by the app's app/pages/detail parts, and a web view for embedded media with full-screen
 * video), with pull to refresh, a loader and a no-internet state; only the members that the app's
 * files use.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.model.PageTag
import app.pages.detail.CompositeCallbackHandler
import app.pages.detail.PageDetailChromeClient
import app.pages.detail.PageDetailTags
import app.pages.detail.PageDetailTitleCard
import app.pages.detail.PageDetailListener
import app.pages.detail.PageDetailTextContent
import app.pages.detail.PageImageContent
import app.titlebar.TitleBarListener
import app.ui.shared.ThemeColors
import coil.load
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref

class AMSPageDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var mContext: Context? = context
    var listener: PageDetailListener? = null
    var pageListener: PageDetailListener? = null

    val titleBar = AMSTitleBar(context)
    var swipeRefreshLayout: SwipeRefreshLayout? = SwipeRefreshLayout(context)
    lateinit var scrollPage: NestedScrollView
    lateinit var mainPageRoot: View
    var imageLayout: View? = ImageView(context)
    val webView = WebView(context)

    val startPadding = 16
    val topPadding = 8
    val endPadding = 16
    val bottomPadding = 16
    val itemPaddingStart = 16.dp
    val itemPaddingTop = 8.dp
    val itemPaddingEnd = 16.dp
    val itemPaddingBottom = 8.dp
    val titleTextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val textStyle = TextStyle(fontSize = 16.sp)
    val tagTextStyle = TextStyle(fontSize = 13.sp)

    val loading = mutableStateOf(true)
    val noInternet = mutableStateOf(false)
    val imageLoading = mutableStateOf(false)
    val title = mutableStateOf("")
    val texts = mutableStateListOf<String>()
    val tags = mutableStateListOf<PageTag>()
    var imageUrl: String? = null
        private set

    init {
        orientation = VERTICAL
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onBackClicked() = Unit
            override fun onItemSelected(item: AMSTitleBar.Item?) {
                item?.let { listener?.setLeftTitleAction(it) }
            }
            override fun onTextSubmitted(textValue: String) = Unit
            override fun onActionClicked(action: AMSTitleBar.Action?) {
                action?.let { listener?.setRightTitleAction(it) }
            }
            override fun onHidden() = Unit
        })
        addView(titleBar)
        val root = LinearLayout(context).apply { orientation = VERTICAL }
        imageLayout!!.visibility = GONE
        (imageLayout as ImageView).adjustViewBounds = true
        root.addView(imageLayout)
        root.addView(ComposeView(context).apply { setContent { PageContent() } })
        webView.visibility = GONE
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = PageDetailChromeClient(webView, this, Ref.ObjectRef())
        root.addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mainPageRoot = root
        scrollPage = NestedScrollView(context).apply { addView(root) }
        swipeRefreshLayout!!.addView(scrollPage)
        swipeRefreshLayout!!.setOnRefreshListener(CompositeCallbackHandler(this))
        addView(swipeRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    @androidx.compose.runtime.Composable
    private fun PageContent() {
        when {
            loading.value -> Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Loading…", color = ThemeColors.getHintColor())
            }
            noInternet.value -> Column(Modifier.fillMaxWidth().padding(top = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("No internet connection", color = ThemeColors.getHintColor())
                Text("Retry", Modifier.padding(16.dp).clickable { CompositeCallbackHandler(this@AMSPageDetailView).onRefresh() })
            }
            else -> Column {
                val brush = Brush.linearGradient(listOf(ThemeColors.getBackgroundColor(), ThemeColors.getBackgroundColor()))
                val color = Ref.LongRef().apply { element = ThemeColors.getInverseColor().value.toLong() }
                if (imageLoading.value) PageImageContent(this@AMSPageDetailView)
                if (title.value.isNotEmpty()) PageDetailTitleCard(this@AMSPageDetailView, brush, null, title.value, color)()
                texts.forEach { PageDetailTextContent(this@AMSPageDetailView, it, Alignment.Start, TextAlign.Start)() }
                if (tags.isNotEmpty()) PageDetailTags(this@AMSPageDetailView, ArrayList(tags))
            }
        }
    }

    fun getImageShape(): Shape = RoundedCornerShape(8.dp)

    fun getImageRatio(): Float = 16f / 9f

    /**
     * Shows a page: its title, its text blocks in order, its image and its embedded media, if any.
     */
    fun setPage(pageTitle: String, pageTexts: List<String>, image: String?, html: String?, pageTags: List<PageTag>) {
        title.value = pageTitle
        texts.clear()
        texts.addAll(pageTexts)
        tags.clear()
        tags.addAll(pageTags)
        imageUrl = image
        imageLayout?.visibility = if (image.isNullOrEmpty()) GONE else VISIBLE
        imageLoading.value = !image.isNullOrEmpty()
        if (!image.isNullOrEmpty()) (imageLayout as ImageView).load(image) {
            listener(onSuccess = { _, _ -> imageLoading.value = false }, onError = { _, _ -> imageLoading.value = false })
        }
        webView.visibility = if (html.isNullOrEmpty()) GONE else VISIBLE
        if (!html.isNullOrEmpty()) webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        hideLoading()
    }

    fun loadContent() {
        noInternet.value = false
        loading.value = true
    }

    fun hideLoading() {
        loading.value = false
    }

    fun showNoInternet() {
        loading.value = false
        noInternet.value = true
    }
}
