/*
 * Emits one lazy-list row per TagItem into a LazyListScope; the class is itself the content
 * function that a lazy list calls. Each row shows the item's image through view.ItemImage and its
 * name, which is held in remembered state that LanguageTranslator may overwrite when the item has
 * no display name. Colors, text style, image shape and ratio, the padding mode and the listener
 * all come from the shared view, so the builder keeps no state beyond its constructor values.
 * isCompact and showArrow pick one of three layouts. Taps reach view.listener as onTagClick, and
 * taps on the trailing arrow, where one is drawn, reach it as onArrowClick.
 */
package app.catalog.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.catalog.compose.itemContainer
import app.ui.shared.LanguageTranslator
import app.welvotix.android.R
import app.pages.detail.TagItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView
import logging.Logger

/**
 * items is read by index, so its size when invoke runs sets the row count, and every flag is read
 * again whenever a row composes.
 */
class CategoryListBuilder(
    private val items: List<TagItem>,
    private val isCompact: Boolean,
    private val view: AMSCategoryComposeView,
    private val showArrow: Boolean,
) : (LazyListScope) -> Unit {
    /**
     * Registers items.size rows in a single call. The item lambda runs per index as rows are
     * composed, so items must still hold that index at that time.
     */
    override fun invoke(lazyScope: LazyListScope) {
        // Items are keyed by position only (key = null); the remembered text is keyed on the item,
        // so an index that now holds another item starts from that item's text.
        lazyScope.items(
            count = items.size,
            key = null,
            itemContent = { index ->
                val item = items[index]
                val name: String = item.displayName ?: item.name ?: ""
                val displayedText: MutableState<String> = remember(item) { mutableStateOf(value = name) }
                // Without a display name, the shown text is resolved from the raw name.
                if (item.displayName == null) {
                    val str: String = item.name ?: ""
                    // The callback writes the translated string into the remembered state, so Text
                    // recomposes with it and shows the raw name until then. An item with neither
                    // name passes an empty string.
                    LanguageTranslator.translateText(str) { displayedText.value = it }
                }
                if (isCompact) {
                    // Compact rows are spaced by top padding only. The first row sits 20dp below
                    // the list top and each later row 10dp below the previous one, so three rows
                    // start after gaps of 20, 10 and 10dp.
                    val padding = if (index == 0) 20f else 10f
                    // itemContainer is applied ahead of the transparent background and the
                    // padding, and the 16dp end padding keeps the cards off the right edge.
                    val rowPadding = Modifier.fillMaxWidth().itemContainer().background(Color.Transparent)
                        .padding(start = 0.dp, top = padding.dp, end = 16.dp, bottom = 0.dp)
                    Box(modifier = rowPadding) {
                        // With showArrow, the text comes first and the image last, and the whole
                        // card is clickable. No arrow icon is drawn in this branch.
                        if (showArrow) {
                            // The background is drawn before the padding, so the rounded 10dp card
                            // covers the padded area and the click target spans the full card
                            // width.
                            val clickModifier = Modifier.fillMaxWidth().background(view.itemBackground, RoundedCornerShape(10.dp))
                                .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp)
                                .clickable { view.listener?.onTagClick(item) }
                            Row(modifier = clickModifier) {
                                val textPadding = 30.0f
                                // Tight mode drops the vertical text padding. Otherwise 30dp above
                                // and below makes the text column 60dp taller than its lines, on
                                // top of the card's own 10dp top and bottom padding.
                                val textPaddingValues = if (view.tightTextPadding) {
                                    PaddingValues(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                                }
                                else {
                                    PaddingValues(start = 0.dp, top = textPadding.dp, end = 10.dp, bottom = textPadding.dp)
                                }
                                // weight(1f) gives the text all the width left after the 70dp
                                // image, so a long name wraps and then ellipsizes at three lines
                                // instead of pushing the image out of the row.
                                val textModifier = Modifier.padding(textPaddingValues).weight(1.0f).align(Alignment.CenterVertically)
                                Text(
                                    text = displayedText.value,
                                    modifier = textModifier,
                                    color = view.textColor,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    style = view.textStyle
                                )
                                // The image is 70dp wide and its height comes from
                                // imageAspectRatio; for example, 1.4 gives 50dp. It is also
                                // clickable on its own and reports the same onTagClick as the
                                // card.
                                val imageModifier = Modifier.width(70.dp).wrapContentHeight()
                                    .background(view.imageBackgroundColor, view.imageShape)
                                    .aspectRatio(view.imageAspectRatio)
                                    .clickable { view.listener?.onTagClick(item) }
                                    .clip(view.imageShape)
                                    .align(Alignment.CenterVertically)
                                view.ItemImage(item, imageModifier)
                            }
                        } else {
                            // Without showArrow, the compact card puts the image first and can add
                            // a trailing arrow. Only the image and the text are clickable here,
                            // not the card background.
                            val cardModifier = Modifier.fillMaxWidth().background(view.itemBackground, RoundedCornerShape(10.dp))
                                .padding(start = 10.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                            Row(modifier = cardModifier) {
                                val imageModifier = Modifier.width(70.dp).wrapContentHeight()
                                    .background(view.imageBackgroundColor, view.imageShape)
                                    .aspectRatio(view.imageAspectRatio)
                                    .clickable { view.listener?.onTagClick(item) }
                                    .clip(view.imageShape)
                                    .align(Alignment.CenterVertically)
                                view.ItemImage(item, imageModifier)

                                val textPadding2 = 30.0f
                                // Tight mode adds a 16dp gap between image and text. The padded
                                // mode has no start gap but adds 30dp above and below the text.
                                val textPaddingValues = if (view.tightTextPadding) {
                                    PaddingValues(start = 16.dp, top = 0.dp, end = 20.dp, bottom = 0.dp)
                                }
                                else {
                                    PaddingValues(start = 0.dp, top = textPadding2.dp, end = 20.dp, bottom = textPadding2.dp)
                                }
                                val textModifier = Modifier.align(Alignment.CenterVertically).padding(textPaddingValues)
                                    .clickable { view.listener?.onTagClick(item) }
                                    .weight(1.0f)
                                Text(
                                    text = displayedText.value,
                                    modifier = textModifier,
                                    color = view.textColor,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    style = view.textStyle
                                )
                                // The arrow appears only when the item has child items. A null
                                // list and an empty list both hide it, leaving such items with
                                // onTagClick alone.
                                val tags = item.items
                                if (!(tags == null || tags.isEmpty())) {
                                    val arrowBoxModifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                                        .align(Alignment.CenterVertically)
                                    Box(modifier = arrowBoxModifier) {
                                        // The 14dp icon is its own click target, separate from the
                                        // text and the image. It reports onArrowClick instead of
                                        // onTagClick and writes a debug log entry on each tap.
                                        val arrowIconLayoutModifier = Modifier.size(14.dp)
                                            .align(Alignment.CenterEnd)
                                            .clickable {
                                                Logger.debug("Base Library", "On Arrow Click")
                                                view.listener?.onArrowClick(item)
                                            }
                                        // The tint reuses the configured text color at half alpha,
                                        // so the arrow follows the view's color scheme.
                                        val arrowIconTint = view.textColor.copy(alpha = 0.5f)
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_arrow_next),
                                            contentDescription = "",
                                            modifier = arrowIconLayoutModifier,
                                            colorFilter = ColorFilter.tint(arrowIconTint)
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The non-compact layout puts every row, including the first, 20dp below the
                    // one above and draws no card background, so rows sit directly on the list.
                    val rowPadding = Modifier.fillMaxWidth().background(Color.Transparent)
                        .padding(start = 0.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
                    Box(modifier = rowPadding) {
                        val cardModifier = Modifier.fillMaxWidth().background(Color.Transparent, RoundedCornerShape(10.dp))
                            .align(Alignment.Center)
                        Row(modifier = cardModifier) {
                            val imageModifier = Modifier.width(70.dp).wrapContentHeight()
                                .background(view.imageBackgroundColor, view.imageShape)
                                .aspectRatio(view.imageAspectRatio)
                                .clickable { view.listener?.onTagClick(item) }
                                .clip(view.imageShape)
                                .align(Alignment.CenterVertically)
                            view.ItemImage(item, imageModifier)
                            val textPadding3 = 20.0f
                            // This follows the compact card's rule but uses 20dp instead of 30dp
                            // of vertical padding, so the text column is 40dp taller than its
                            // lines.
                            val textPaddingValues = if (view.tightTextPadding) {
                                PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                            }
                            else {
                                PaddingValues(start = 0.dp, top = textPadding3.dp, end = 16.dp, bottom = textPadding3.dp)
                            }
                            val textModifier = Modifier.align(Alignment.CenterVertically).padding(textPaddingValues).weight(1.0f)
                                .clickable { view.listener?.onTagClick(item) }
                            Text(
                                text = displayedText.value,
                                modifier = textModifier,
                                color = view.textColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = view.textStyle
                            )
                            val tags2 = item.items
                            // This is the same child-item check as in the compact card. Here the
                            // arrow box has no padding and sits at the row's end, after the
                            // weighted text.
                            if (!(tags2 == null || tags2.isEmpty())) {
                                val arrowBoxModifier = Modifier.align(Alignment.CenterVertically)
                                Box(modifier = arrowBoxModifier) {
                                    val arrowIconLayoutModifier2 = Modifier.size(14.dp)
                                        .align(Alignment.CenterEnd)
                                        .clickable {
                                            Logger.debug("Base Library", "On Arrow Click")
                                            view.listener?.onArrowClick(item)
                                        }
                                    val arrowIconTint2 = view.textColor.copy(alpha = 0.5f)
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_arrow_next),
                                        contentDescription = "",
                                        modifier = arrowIconLayoutModifier2,
                                        colorFilter = ColorFilter.tint(arrowIconTint2)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
