/*
 * Renders paged posts in a RecyclerView, with each row hosted in a ComposeView whose content is
 * replaced on every bind. onBindViewHolder first recomputes the theme-derived colors and text
 * styles held in adapter fields, then calls RenderPostItem, which reads those fields while
 * composing. RenderPostItem draws either an image-topped card or a bordered list row with a side
 * thumbnail, chosen by cardStyle. Titles and excerpts start from a translation cached on the item
 * or from cleaned HTML, and a one-shot effect translates them and writes the result back to both
 * local state and the item. Bookmark taps check a stored login flag, toggle the item and local
 * state before the request, and undo both if the host reports failure.
 */
package post.compose

import android.content.Context
import android.text.Html
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.welvotix.android.R
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern
import palette.AppPalette
import app.ui.shared.AppFonts
import app.ui.shared.LanguageTranslator
import app.ui.shared.ThemeColors
import app.ui.shared.AdsConfigHolder.ThemeMode
import shared.aspectRatioFor
import shared.loadedImageStyle
import shared.shapeFor

/**
 * cardStyle picks the layout for every row. onBookmarkClick receives the new bookmarked value, the
 * item id as a string, and a completion callback that must be called with false to undo the local
 * toggle. onLoginRequired is called with true when a bookmark tap happens while logged out.
 */
class PostComposeAdapter(
    private val context: Context, private val cardStyle: Boolean,
    private val onItemClick: (PostItem) -> Unit,
    private val onBookmarkClick: (Boolean, String, (isSuccess: Boolean) -> Unit) -> Unit,
    private val onLoginRequired: (isBookmark: Boolean) -> Unit
) : PagingDataAdapter<PostItem, PostComposeAdapter.PostViewHolder>(PostDiffCallback) {

    // ── Theme-aware colors ──
    var titleColor: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.white else ThemeColors.gray30
    /**
     * Like the other color fields, this starts from the theme active at construction and is
     * recomputed on every bind, so each row picks up the current theme.
     */
    var titleColorSecondary: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.white else ThemeColors.gray26
    var bodyColor: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray128 else ThemeColors.gray111
    /**
     * Unlike its neighbours, this color is the same in both themes; it fills the category icon
     * backdrop and the separator dot.
     */
    var accentColor: Color = ThemeColors.gray207
    var descriptionColor: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray128 else ThemeColors.gray111
    var metaColor: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray176 else ThemeColors.gray82
    /**
     * Despite the name, the list layout uses this color as the card border, not as an icon tint.
     */
    var iconTint: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray65 else ThemeColors.gray235
    /**
     * Fills the list-layout card and its inner row. The card layout does not use it.
     */
    var cardBackground: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.black else ThemeColors.white
    var featuredColor: Color = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray128 else ThemeColors.gray111


    // ── Typography states ──
    var titleStyle = TextStyle(
        color = titleColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFonts.appFontFamily
    )
    /**
     * A TextStyle copies the color value when it is built, so reassigning a color field later does
     * not change an existing style; onBindViewHolder rebuilds every style for that reason. This
     * one colors the card-layout title.
     */
    var bodyStyle = TextStyle(
        color = titleColorSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AppFonts.appFontFamily
    )
    /**
     * Used for the excerpt in both layouts, capped at three lines by its callers.
     */
    var descriptionStyle = TextStyle(
        color = descriptionColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AppFonts.appFontFamily
    )
    /**
     * This style has no color of its own, so each Text that uses it passes one: bodyColor for
     * category names and metaColor for dates.
     */
    var metaStyle = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Normal, fontFamily = AppFonts.appFontFamily)


    /**
     * The holder keeps only the ComposeView; no per-item views exist to rebind, because each bind
     * replaces the whole composition content.
     */
    class PostViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    /**
     * Rows keep their identity when the id matches. A content change, and so a rebind, is detected
     * only through PostItem's own equality.
     */
    object PostDiffCallback : DiffUtil.ItemCallback<PostItem>() {
        override fun areItemsTheSame(oldItem: PostItem, newItem: PostItem): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PostItem, newItem: PostItem): Boolean =
            oldItem == newItem
    }

    /**
     * The view starts with no content. Everything it shows is set in onBindViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PostViewHolder {
        val composeView =
            ComposeView(parent.context)
        return PostViewHolder(composeView)
    }

    /**
     * The steps run in order: colors first, then styles built from those colors, then setContent.
     * The composition reads the fields only after they are current.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val item = getItem(position) as PostItem
        // Refresh colors and text styles so a theme change is picked up on rebind
        titleColor = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.white else ThemeColors.gray30
        titleColorSecondary = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.white else ThemeColors.gray26
        bodyColor = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray128 else ThemeColors.gray111
        accentColor = ThemeColors.gray207
        descriptionColor = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray128 else ThemeColors.gray111
        metaColor = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray176 else ThemeColors.gray82
        iconTint = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray65 else ThemeColors.gray235
        cardBackground = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.black else ThemeColors.white
        featuredColor = if (ThemeColors.currentTheme == ThemeMode.DARK) ThemeColors.gray128 else ThemeColors.gray111
        // Rebuilt after the color fields above so that it captures the colors just computed and
        // not the ones from the previous bind.
        titleStyle = TextStyle(
            color = titleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.appFontFamily
        )
        bodyStyle = TextStyle(
            color = titleColorSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.appFontFamily
        )
        descriptionStyle = TextStyle(
            color = descriptionColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.appFontFamily
        )
        metaStyle = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Normal, fontFamily = AppFonts.appFontFamily)
        // setContent swaps in a lambda for the new item. RenderPostItem reads the adapter fields
        // while composing, so those fields must be assigned first.
        holder.composeView.setContent {
            RenderPostItem(item)
        }
    }

    /**
     * The card and list branches share the aspect ratio, the image shape, the bookmark state and
     * the haptic handle. Both branches also run the same translate-once pattern for the title and
     * the excerpt.
     */
    @Composable
    fun RenderPostItem(item: PostItem) {
        // The ratio and shape computed here are applied to the main image in both layouts: the
        // full-width card image and the 80dp list thumbnail.
        val aspectRatio = aspectRatioFor(item.imageRatio)
        val imageShape = shapeFor(item.imageShapeType, aspectRatio)
        // Local state is keyed on the item, so a rollback after a failed request changes the
        // state that the icon reads. The icon shows selected only when both the local state and
        // the item agree.
        var isBookmarked by remember(item) { mutableStateOf(item.bookmarked) }
        // Composition locals can be read only while composing, not inside a click lambda, so the
        // handle is captured here and used later by both bookmark handlers.
        val hapticFeedback = LocalHapticFeedback.current
        // When a tap flips isBookmarked, the composable recomposes and this choice is made again.
        // For example, with both values false, a tap flips both to true and the selected icon
        // shows; a failed request flips both back.
        val bookmarkIcon = if (isBookmarked && item.bookmarked) {
            R.drawable.nc_bookmark_select
        } else {
            R.drawable.nc_bookmark_unselect
        }
        // cardStyle is fixed for the adapter's lifetime, so every row uses the same branch.
        if (cardStyle) {
            // The painter has an error image but no placeholder, so until loading succeeds the
            // image shows the black background chosen below.
            val painter = rememberAsyncImagePainter(
                model = item.imageUrl,
                error = painterResource(ThemeColors.getPlaceholderIcon())
            )

            // The column is clipped before clickable is applied, so the touch ripple stays inside
            // the image shape.
            Column(
                modifier = Modifier
                    .clip(imageShape)
                    .clickable {
                        onItemClick(item)
                    }

            ) {

                // The palette background sits behind the image and shows through wherever a
                // Fit-scaled image leaves gaps.
                Box(
                    modifier = Modifier
                        .background(AppPalette.imageBackground, imageShape)
                        .aspectRatio(aspectRatio)
                        .align(Alignment.CenterHorizontally)
                ) {
                    val imageModifier = Modifier
                        .aspectRatio(aspectRatio)
                        .clip(imageShape)
                        .align(Alignment.Center)
                        .fillMaxWidth()
                    // The painter's state is read during composition, so the modifier switches
                    // from the black background to loadedImageStyle once the state becomes
                    // Success.
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = if (painter.state is AsyncImagePainter.State.Success) {
                            imageModifier.loadedImageStyle()
                        } else {
                            imageModifier.background(Color.Black)
                        },
                        contentScale = if (item.cropImage) ContentScale.Crop else ContentScale.Fit
                    )

                    // The bookmark badge sits at the top-right corner of the image. Its click
                    // handler is separate from the column's onItemClick.
                    if (item.showBookmark) {
                        Box(
                            modifier = Modifier
                                .padding(6.dp)
                                .background(Color.White, CircleShape)
                                .align(Alignment.TopEnd)
                                .clickable {
                                    // The login flag is read from shared preferences on each tap,
                                    // so a login or logout takes effect on the next tap without a
                                    // rebind.
                                    val sharedPreferences = context.getSharedPreferences(
                                        "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                                    )
                                    if (sharedPreferences.getBoolean("isLoggedIn", false)) {
                                        // This is an optimistic toggle. Both the item and the
                                        // local state flip before the request, and onBookmarkClick
                                        // receives the new value. Example: with bookmarked false,
                                        // a tap sends (true, id) and shows the selected icon at
                                        // once.
                                        item.bookmarked = !item.bookmarked
                                        isBookmarked = !isBookmarked
                                        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                        onBookmarkClick(
                                            isBookmarked,
                                            item.id.toString(),
                                        ) { isSuccess: Boolean ->
                                            // Roll back the local toggle when the request failed
                                            if (!isSuccess) {
                                                // Flipping both values again restores exactly what
                                                // they held before the tap. A successful callback
                                                // leaves the toggle in place.
                                                item.bookmarked = !item.bookmarked
                                                isBookmarked = !isBookmarked
                                            }
                                        }
                                    } else {
                                        // Logged-out taps change no state; they only hand control
                                        // to the host.
                                        onLoginRequired(true)
                                    }
                                }
                        ) {
                            // The icon resource was picked before composing from the combined
                            // local and item state.
                            Image(
                                painter = painterResource(bookmarkIcon),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(6.dp)
                                    .width(8.dp)
                                    .height(10.dp)
                                    .align(Alignment.TopEnd)
                            )
                        }
                    }
                }

                // Category image and name share one row, and each piece has its own flag or null
                // check.
                if (item.showCategory) {
                    Row(
                        modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 6.dp, bottom = 0.dp)
                    ) {
                        if (item.showCategoryImage) {
                            // This painter has no error image. The backdrop below stands in while
                            // it loads.
                            val categoryPainter = rememberAsyncImagePainter(item.categoryImageUrl)
                            val categoryModifier = Modifier
                                .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                                .background(accentColor, CircleShape)
                                .align(Alignment.CenterVertically)
                                .clip(CircleShape)
                            // The accent circle shows only while the state is Loading. Every other
                            // state, including Error, gets a white backdrop.
                            Image(
                                painter = categoryPainter,
                                contentDescription = null,
                                modifier = (if (categoryPainter.state is AsyncImagePainter.State.Loading) {
                                    categoryModifier.background(accentColor, CircleShape)
                                } else {
                                    categoryModifier.background(Color.White)
                                }).size(16.dp)
                            )
                        }
                        // An empty or null name removes the Text entirely, so the row may hold
                        // only the icon.
                        if (!item.categoryName.isNullOrEmpty()) {
                            Text(
                                text = item.categoryName ?: "",
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically),
                                color = bodyColor,
                                style = metaStyle
                            )
                        }
                    }
                }

                // Show the cached translation if there is one, translate once otherwise
                var titleState by rememberSaveable {
                    // The saved initial value prefers the cached translation. Otherwise it uses
                    // the title with tags and &nbsp; stripped, so the untranslated text shows
                    // while translation runs.
                    mutableStateOf(item.translatedTitle ?: item.title.toString().stripHtmlTags())
                }
                // The effect restarts only when cardTitleKey changes. It skips the work when a
                // translation is already cached, so a row translates once and later binds reuse
                // item.translatedTitle.
                LaunchedEffect(item.cardTitleKey) {
                    if (item.translatedTitle.isNullOrEmpty()) {
                        // translateAndWait runs on Dispatchers.IO, off the main thread. The result
                        // goes both to the state, which updates the Text, and to the item, which
                        // caches it.
                        withContext(Dispatchers.IO) {
                            val translated =
                                LanguageTranslator.translateAndWait(item.title.toString().stripHtmlTags())
                            titleState = translated
                            item.translatedTitle = translated
                        }
                    }
                }

                // Card titles use bodyStyle, not titleStyle, and are cut to two lines with an
                // ellipsis.
                Text(
                    text = titleState,
                    modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 6.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = bodyStyle
                )

                // Shortcodes and inline images are removed before the excerpt is shown as plain text
                val shortcodeRegex = Regex("\\[(.*?)]")
                // The lazy shortcode pattern removes each bracketed span on its own. For example,
                // "[a] x [b]" becomes " x " and not an empty string. The image pattern removes
                // whole <img ...> tags before HTML parsing.
                val imageTagRegex = Regex("<img[^>]+>")
                // A null or empty excerpt falls back to the content. If both are empty, the
                // excerpt block below is skipped.
                var rawExcerpt = item.excerpt ?: ""
                if (rawExcerpt.isEmpty()) {
                    rawExcerpt = item.content ?: ""
                }
                if (rawExcerpt.isNotEmpty()) {
                    // Html.fromHtml decodes the remaining markup and entities into plain text.
                    // Only its string form is kept, so styling is dropped.
                    val plainExcerpt = Html.fromHtml(
                        rawExcerpt.replace(shortcodeRegex, "").replace(imageTagRegex, ""),
                        Html.FROM_HTML_MODE_COMPACT
                    ).toString()
                    // As with the title, the saved value starts from a cached translation or the
                    // plain excerpt, and the effect below replaces it.
                    var bodyState by rememberSaveable {
                        mutableStateOf(item.translatedExcerpt ?: plainExcerpt)
                    }
                    // The effect is keyed on excerptKey, not on the title key, so the title and
                    // the excerpt restart independently.
                    LaunchedEffect(item.excerptKey) {
                        if (item.translatedExcerpt.isNullOrEmpty()) {
                            withContext(Dispatchers.IO) {
                                val translated = LanguageTranslator.translateAndWait(plainExcerpt)
                                bodyState = translated
                                item.translatedExcerpt = translated
                            }
                        }
                    }
                    // Excerpts are capped at three lines with an ellipsis in both layouts.
                    Text(
                        text = bodyState,
                        modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 8.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = descriptionStyle
                    )
                }

                // The meta row is composed only when it has something to show, which avoids an
                // empty row with 14dp of bottom padding.
                if (item.showDate || item.isFeatured) {
                    Row(
                        modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 0.dp, bottom = 14.dp)
                    ) {
                        if (item.showDate) {
                            Text(
                                text = item.date ?: "",
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically),
                                color = metaColor,
                                style = metaStyle
                            )
                        }
                        if (item.isFeatured) {
                            // In the card layout the featured icon is tinted with featuredColor
                            // through SrcIn, so the drawable's shape takes the theme color. The
                            // list layout draws it untinted.
                            Image(
                                painter = painterResource(R.drawable.nc_featured),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(10.dp)
                                    .height(9.5.dp),
                                colorFilter = ColorFilter.tint(featuredColor, BlendMode.SrcIn)
                            )
                        }
                    }
                }
            }

        } else {

            // The order of modifiers matters here. The first padding makes a 10dp gap below the
            // card, outside its background. The background, border and clip then draw the card,
            // and the 14dp padding comes before clickable, so the clickable area is the inner
            // content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    .background(cardBackground, RoundedCornerShape(10.dp))
                    .border(1.dp, iconTint, RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .padding(14.dp)
                    .clickable {
                        onItemClick(item)
                    }
            ) {
                // The row holds the text column on the left and the thumbnail on the right.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .background(cardBackground, RoundedCornerShape(10.dp))
                        .align(Alignment.Center)
                ) {
                    // weight(1f) gives the text column all the width left after the 80dp
                    // thumbnail, so long titles wrap instead of pushing the image out.
                    Column(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 14.dp, bottom = 0.dp)
                            .weight(1f)
                    ) {

                        // The list layout uses the same translate-once pattern as the card, with
                        // listTitleKey as the effect key and Dispatchers.Default as the
                        // dispatcher.
                        var titleState by rememberSaveable {
                            mutableStateOf(item.translatedTitle ?: item.title.toString().stripHtmlTags())
                        }
                        LaunchedEffect(item.listTitleKey) {
                            if (item.translatedTitle.isNullOrEmpty()) {
                                withContext(Dispatchers.Default) {
                                    val translated =
                                        LanguageTranslator.translateAndWait(item.title.toString().stripHtmlTags())
                                    titleState = translated
                                    item.translatedTitle = translated
                                }
                            }
                        }

                        // Title
                        Text(
                            text = titleState,
                            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 6.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = titleStyle
                        )

                        // Description
                        if (!item.content.isNullOrEmpty() || !item.excerpt.isNullOrEmpty()) {
                            // This is the same fallback as the card layout: the content is used
                            // only when the excerpt is null or empty.
                            var rawExcerpt = item.excerpt ?: ""
                            if (rawExcerpt.isEmpty()) {
                                rawExcerpt = item.content ?: ""
                            }
                            // Same cleanup as the card layout: shortcodes and img tags are removed
                            // before HTML decoding.
                            val shortcodeRegex = Regex("\\[(.*?)]")
                            val imageTagRegex = Regex("<img[^>]+>")
                            val plainExcerpt = Html.fromHtml(
                                rawExcerpt.replace(shortcodeRegex, "").replace(imageTagRegex, ""),
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                            // The state and its effect are created whenever the item has content
                            // or an excerpt, even if cleanup leaves the text empty.
                            var bodyState by rememberSaveable {
                                mutableStateOf(item.translatedExcerpt ?: plainExcerpt)
                            }
                            LaunchedEffect(item.excerptKey) {
                                if (item.translatedExcerpt.isNullOrEmpty()) {
                                    withContext(Dispatchers.IO) {
                                        val translated = LanguageTranslator.translateAndWait(plainExcerpt)
                                        bodyState = translated
                                        item.translatedExcerpt = translated
                                    }
                                }
                            }
                            // Only the Text depends on this check. The translation effect above
                            // runs regardless.
                            if (plainExcerpt.isNotEmpty()) {
                                Text(
                                    text = bodyState,
                                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3,
                                    style = descriptionStyle
                                )
                            }
                        }

                        // Meta and Footer
                        Row(
                            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        ) {
                            // In the list layout the category sits in the footer row, next to the
                            // date and the featured icon.
                            if (item.showCategory) {
                                if (item.showCategoryImage) {
                                    val categoryPainter = rememberAsyncImagePainter(item.categoryImageUrl)
                                    // Here size comes before background, so the backdrop is 16dp.
                                    // The card layout applies size at the end instead.
                                    val categoryModifier = Modifier
                                        .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp)
                                        .size(16.dp)
                                        .background(accentColor, CircleShape)
                                        .clip(CircleShape)
                                    // Outside the Loading state this branch uses a black backdrop,
                                    // where the card layout uses white.
                                    Image(
                                        painter = categoryPainter,
                                        contentDescription = null,
                                        modifier = (if (categoryPainter.state is AsyncImagePainter.State.Loading) {
                                            categoryModifier.background(accentColor, CircleShape)
                                        } else {
                                            categoryModifier.background(Color.Black)
                                        }).align(Alignment.CenterVertically)
                                    )
                                }
                                // The separator dot below is nested under this check, so it
                                // appears only when a category name is shown.
                                if (!item.categoryName.isNullOrEmpty()) {
                                    Text(
                                        text = item.categoryName ?: "",
                                        modifier = Modifier
                                            .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                            .align(Alignment.CenterVertically),
                                        color = bodyColor,
                                        style = metaStyle
                                    )
                                    // Dot between category and date
                                    if (item.showDate && !item.date.isNullOrEmpty()) {
                                        // The dot uses the same condition as the date block below,
                                        // so it appears only when a date really follows the
                                        // category.
                                        Box(
                                            modifier = Modifier
                                                .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
                                                .size(3.dp)
                                                .background(accentColor, CircleShape)
                                                .align(Alignment.CenterVertically)
                                        )
                                    }
                                }
                            }

                            // Handle date
                            if (item.showDate && !item.date.isNullOrEmpty()) {
                                // Until translateText calls back, the row shows the raw date
                                // string.
                                var dateState by remember { mutableStateOf(item.date ?: "") }
                                // translateText sits directly in the composable body, not in an
                                // effect, so it is called again on each recomposition of this
                                // block. Each callback writes dateState.
                                LanguageTranslator.translateText(item.date ?: "") { translated: String ->
                                    dateState = translated
                                }
                                Text(
                                    text = dateState,
                                    modifier = Modifier
                                        .padding(start = 0.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                        .align(Alignment.CenterVertically),
                                    color = metaColor,
                                    style = metaStyle
                                )
                            }

                            // The featured icon has no color filter in this layout.
                            if (item.isFeatured) {
                                Image(
                                    painter = painterResource(R.drawable.nc_featured),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(10.dp)
                                        .align(Alignment.CenterVertically)
                                        .height(9.5.dp)
                                )
                            }
                        }
                    }

                    // The thumbnail and its bookmark badge share a Box aligned to the top-right,
                    // so the badge overlays the image's corner.
                    Box(contentAlignment = Alignment.TopEnd) {
                        // Unlike the card painter, this one has a placeholder, so the thumbnail
                        // shows the theme placeholder while loading as well as on error.
                        val painter = rememberAsyncImagePainter(
                            model = item.imageUrl,
                            placeholder = painterResource(ThemeColors.getPlaceholderIcon()),
                            error = painterResource(ThemeColors.getPlaceholderIcon())
                        )
                        // The width is fixed and aspectRatio derives the height from it. For
                        // example, if aspectRatioFor returned 1.5, the thumbnail would be 80 by
                        // about 53.3dp.
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier
                                .width(80.dp)
                                .align(Alignment.TopEnd)
                                .clip(imageShape)
                                .aspectRatio(aspectRatio)
                                .align(Alignment.TopEnd),
                            contentScale = if (item.cropImage) ContentScale.Crop else ContentScale.Fit
                        )
                        // This handler matches the card layout's and toggles the same isBookmarked
                        // state, so both layouts keep the same optimistic flip and rollback.
                        if (item.showBookmark) {
                            Box(
                                modifier = Modifier
                                    .padding(6.dp)
                                    .background(Color.White, CircleShape)
                                    .align(Alignment.TopEnd)
                                    .clickable {
                                        // The login flag is read from the same preferences file
                                        // and key as in the card layout, fresh on each tap.
                                        val sharedPreferences = context.getSharedPreferences(
                                            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
                                        )
                                        if (sharedPreferences.getBoolean("isLoggedIn", false)) {
                                            // The item and local state flip before the request,
                                            // and onBookmarkClick receives the new value.
                                            item.bookmarked = !item.bookmarked
                                            isBookmarked = !isBookmarked
                                            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                            onBookmarkClick(
                                                isBookmarked,
                                                item.id.toString(),
                                            ) { isSuccess: Boolean ->
                                                // Roll back the local toggle when the request failed
                                                if (!isSuccess) {
                                                    // Failure restores both values. Success keeps the
                                                    // toggle.
                                                    item.bookmarked = !item.bookmarked
                                                    isBookmarked = !isBookmarked
                                                }
                                            }
                                        } else {
                                            // Logged out, the tap changes no state and only calls
                                            // onLoginRequired.
                                            onLoginRequired(true)
                                        }
                                    }
                            ) {
                                Image(
                                    painter = painterResource(bookmarkIcon),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .width(8.dp)
                                        .height(10.dp)
                                        .align(Alignment.TopEnd)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes anything shaped like a tag and the literal "&nbsp;", and leaves other entities
     * untouched. For example, "<b>Hi</b>&nbsp;there &amp; you" becomes "Hithere &amp; you".
     */
    private fun String.stripHtmlTags(): String {
        // The alternation matches either a whole tag or the literal &nbsp;. [^>]+ stops at the
        // first '>', so "a < b > c" also loses "< b >" and becomes "a  c".
        val HTML_TAG_PATTERN = "<[^>]+>|&nbsp;"
        val pattern = Pattern.compile(HTML_TAG_PATTERN)
        // replaceAll removes every match in one pass. Text between tags is kept, and entities
        // other than &nbsp; stay encoded.
        return pattern.matcher(this).replaceAll("")
    }
}
