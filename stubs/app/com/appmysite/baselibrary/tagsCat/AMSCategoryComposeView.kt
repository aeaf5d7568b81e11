/*
 * Stand-in for AMSCategoryComposeView of the app maker's base library (com.appmysite.baselibrary),
 * which no registry serves: a category list in Compose that the app fills (its content and the
 * rows of app/catalog/ui), with a loader, a message for no internet or no results and a retry
 * button; only the members that the app's files use.
 */
package com.appmysite.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.catalog.ui.CategoryValue
import app.catalog.ui.TagViewListener
import app.pages.detail.TagItem
import app.ui.shared.ThemeColors
import coil.compose.rememberAsyncImagePainter
import model.ColorGroup

class AMSCategoryComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var listener: TagViewListener? = null

    /** The items shown and how they are laid out. */
    var items: List<TagItem> = emptyList()
    var categoryValue: CategoryValue = CategoryValue()

    /** Text inside the image; images shown. */
    var isTextInSide: Boolean = false
    var showImage: Boolean = false

    /** The list's background, the images' overlay and the cards' background. */
    var listBackground: MutableState<ColorGroup> = mutableStateOf(ColorGroup())
    var imageOverlay: MutableState<ColorGroup>? = null
    var tileBackground: MutableState<ColorGroup> = mutableStateOf(ColorGroup())

    /** The text colour. */
    var textColor: Color = ThemeColors.darkTone

    /** The image shape, the tile shape and the image's width over height. */
    var imageShape: Shape = RectangleShape
    var tileShape: Shape = RectangleShape
    var imageAspectRatio: Float = 1f

    /** The list's Compose content. */
    var composeView: ComposeView? = ComposeView(context)

    private val status: AMSListStatus

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        status = AMSListStatus(this) { listener?.onRetry() }
    }

    val itemBackground: Color
        get() = colorOf(tileBackground.value, ThemeColors.tileLight)

    val imageBackgroundColor: Color
        get() = imageOverlay?.value?.let { colorOf(it, Color.Transparent) } ?: Color.Transparent

    val textStyle: TextStyle
        get() = TextStyle(fontSize = 15.sp)

    /** With images the row is as tall as its image, so the text needs no padding of its own. */
    val tightTextPadding: Boolean
        get() = showImage

    fun backgroundColor(): Color = colorOf(listBackground.value, ThemeColors.backgroundLight)

    fun setPageListener(listener: TagViewListener) {
        this.listener = listener
    }

    /** Shows the loader. */
    fun showLoading(value: CategoryValue) {
        categoryValue = value
        status.showLoader()
    }

    /** Hides the loader. */
    fun hideLoading() {
        status.hideLoader()
    }

    /** No internet: the message and the retry button. */
    fun showNoInternet() {
        status.showMessage("No internet connection")
    }

    /** Nothing to show: the message and the retry button. */
    fun showNoData() {
        status.hideLoader()
        status.showMessage("No categories found")
    }

    @Composable
    fun ItemImage(item: TagItem, modifier: Modifier) {
        if (!showImage) return
        val image = item.image
        if (image == null) {
            Box(modifier)
        } else {
            Image(
                painter = rememberAsyncImagePainter(image),
                contentDescription = item.name,
                contentScale = if (categoryValue.isCenterCrop) ContentScale.Crop else ContentScale.Fit,
                modifier = modifier
            )
        }
    }

    private fun colorOf(group: ColorGroup, fallback: Color): Color =
        group.items?.firstOrNull()?.let { ThemeColors.parseColorModel(it) } ?: fallback
}
