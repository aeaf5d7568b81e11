/*
 * Draws skeleton layouts built from rounded boxes, each passed through placeholderEffect, that
 * stand in for image cards, text lines, icon rows, chips and page sections. Three colors held in
 * the object are chosen from ThemeColors by whether ThemeColors.currentTheme is DARK. Most entry
 * composables call initColors first, so the helpers they call without refreshing (tileRow,
 * headerSection, footerRow, listItems, imageGallery, numberList) draw with the current theme.
 * Callers pick a layout through an integer type, an expanded flag, or shape and ratio strings that
 * the imported helpers turn into a Shape and a Float. Every lazy list and grid here has user
 * scrolling switched off, so each preview is a fixed picture.
 */
package ui.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.ui.shared.AdsConfigHolder
import app.ui.shared.ComposeHelper
import app.ui.shared.ThemeColors
import shared.shapeFor as getImageShape
import ui.common.logDebug
import shared.aspectRatioFor as parseImageRatio
import ui.common.placeholderEffect

/**
 * Holds no state beyond the three color fields below. They are plain properties, not Compose
 * state, so changing them does not by itself trigger recomposition. Each composable picks up the
 * values at the moment it runs.
 */
object PlaceholderComposables {

    /**
     * These values are evaluated once, when the object is first accessed, so they reflect the
     * theme at that moment; initColors later repeats the same three choices. surfaceColor fills
     * every skeleton box, tileColor backs whole screens, and borderColor backs cards and the
     * footer row.
     */
    private var surfaceColor = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK)
        ThemeColors.gray65 else ThemeColors.gray235
    private var tileColor = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK)
        ThemeColors.gray30 else ThemeColors.gray82
    private var borderColor = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK)
        ThemeColors.black else ThemeColors.white

    /**
     * Returns the box color as left by object initialization or by the last initColors call; it
     * does not refresh the value itself.
     */
    fun getSurfaceColor() = surfaceColor

    // Re-reads the placeholder colors for the theme that is currently active.
    fun initColors() {
        // This must run before the boxes of a composition are drawn for a theme change to show,
        // which is why the top-level composables below call it first. Callers that skip it get the
        // colors from the previous call.
        surfaceColor = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) ThemeColors.gray65 else ThemeColors.gray235
        tileColor = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) ThemeColors.gray30 else ThemeColors.gray82
        borderColor = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) ThemeColors.black else ThemeColors.white
    }

    /**
     * Builds an image tile followed by four text bars inside a bordered card. The clip comes
     * before the padding, so it uses the outer bounds. The background and the 1.dp border come
     * after the padding, so they are drawn inside the 5.dp side and 10.dp bottom inset, which
     * leaves that inset as the gap between neighbouring tiles.
     */
    @Composable
    fun PreviewImageBlock(
        shape: Shape = RoundedCornerShape(10.dp),
        ratio: Float = 1f
    ) {
        initColors()
        Box(
            modifier = Modifier
                .clip(shape)
                .padding(5.dp, 0.dp, 5.dp, 10.dp)
                .wrapContentHeight()
                .background(borderColor, shape)
                .border(1.dp, surfaceColor, shape)
        ) {
            Column {
                // This is the image area. aspectRatio makes its height equal to its width divided
                // by ratio, so ratio 1.5 on a 150.dp wide column gives a box 100.dp tall.
                Box(
                    modifier = Modifier
                        .aspectRatio(ratio)
                        .fillMaxWidth()
                        .clip(shape)
                        .background(surfaceColor)
                        .placeholderEffect()
                )
                // This is a 114 by 9 dp title bar, followed by two full-width 7.dp lines that keep
                // 10.dp clear on each side.
                Box(
                    modifier = Modifier
                        .padding(10.dp, 16.dp, 10.dp, 0.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(surfaceColor)
                        .size(114.dp, 9.dp)
                        .placeholderEffect()
                )
                Box(
                    modifier = Modifier
                        .padding(10.dp, 13.dp, 10.dp, 0.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(surfaceColor)
                        .height(7.dp)
                        .fillMaxWidth()
                        .placeholderEffect()
                )
                Box(
                    modifier = Modifier
                        .padding(10.dp, 8.dp, 10.dp, 0.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(surfaceColor)
                        .height(7.dp)
                        .fillMaxWidth()
                        .placeholderEffect()
                )
                // The last line is shorter, at 130.dp, and its 22.dp bottom padding sets the space
                // between the text and the card's lower edge.
                Box(
                    modifier = Modifier
                        .padding(10.dp, 8.dp, 10.dp, 22.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(surfaceColor)
                        .size(130.dp, 7.dp)
                        .placeholderEffect()
                )
            }
        }
    }

    /**
     * Draws a bare full-width box whose height is its width divided by ratio. aspectRatioImage
     * uses it for type 1 in place of the full card.
     */
    @Composable
    fun SpacerBox(
        ratio: Float,
        shape: Shape
    ) {
        initColors()
        Box(
            Modifier
                .aspectRatio(ratio)
                .fillMaxWidth()
                .background(surfaceColor)
                .clip(shape)
                .placeholderEffect()
        )
    }

    /**
     * Places a single tile in a staggered grid with a fixed number of columns, so the tile takes
     * the width of one column; with columns set to 2 it spans about half of the padded width. A
     * type of 1 picks SpacerBox and any other value picks PreviewImageBlock. The ratio is logged
     * before layout.
     */
    @Composable
    fun aspectRatioImage(
        type: Int, ratio: Float, imageShape: Shape, columns: Int, backColor: Brush
    ) {
        initColors()
        logDebug("Base Library", "aspectRatio - $ratio")
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backColor)
                .padding(8.dp, 0.dp, 8.dp, 0.dp)
        ) {
            // StaggeredGridCells.Fixed needs a columns count of at least one.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(columns),
                userScrollEnabled = false
            ) {
                item {
                    if (type == 1) {
                        SpacerBox(ratio, imageShape)
                    } else {
                        PreviewImageBlock(imageShape, ratio)
                    }
                }
            }
        }
    }

    /**
     * Fills the whole area with backColor and 16.dp padding on three sides. It then hands
     * tileBackColor to pageGrid as its row background, which pageGrid uses only for types 3 to 5.
     */
    @Composable
    fun tiledImage(type: Int, ratio: Float, imageShape: Shape, backColor: Brush, tileBackColor: Brush) {
        initColors()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backColor)
                .padding(16.dp, 16.dp, 16.dp, 0.dp)
        ) {
            pageGrid(type, ratio, imageShape, tileBackColor)
        }
    }

    /**
     * Draws two equal tiles, each 167.dp tall. Weight 1 splits the width left after the row's
     * 11.dp side padding, and each tile's own 5.dp side padding lies inside its slot. As a result
     * the outer edges sit 16.dp in and the tiles are 10.dp apart. This composable does not call
     * initColors and relies on a caller such as screenContent.
     */
    @Composable
    fun tileRow() {
        Row(modifier = Modifier.padding(11.dp, 0.dp, 11.dp, 0.dp)) {
            Box(
                modifier = Modifier
                    .padding(5.dp, 0.dp, 5.dp, 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(surfaceColor)
                    .height(167.dp)
                    .weight(1f)
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(5.dp, 0.dp, 5.dp, 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(surfaceColor)
                    .height(167.dp)
                    .weight(1f)
                    .placeholderEffect()
            )
        }
    }

    /**
     * Draws 20 rows, each an icon box followed by a bar whose width comes from the widths list and
     * whose height is that width divided by ratio. The type picks the icon size, the padding and
     * whether rows get a rounded background. ratio and imageShape apply to both boxes in every
     * row.
     */
    @Composable
    fun pageGrid(
        type: Int, ratio: Float, imageShape: Shape, backColor: Brush
    ) {
        initColors()
        val color = surfaceColor
        logDebug("Base Library", "aspect Ratio - $ratio")
        // The list holds ten widths repeated twice, read as dp. It is built again on each
        // composition of pageGrid.
        val widths = mutableStateListOf(
            63, 117, 99, 141, 106, 71, 120, 89, 114, 141,
            63, 117, 99, 141, 106, 71, 120, 89, 114, 141
        )
        // The defaults match type 1, so type 1 and any value outside 1 to 5 give a 28 by 30 dp
        // icon, no padding and no row background.
        var iconWidth = 28.dp
        var iconHeight = 30.dp
        var verticalPadding = 0.dp
        var horizontalPadding = 0.dp
        var itemModifier: Modifier = Modifier.fillMaxWidth()
        when (type) {
            1 -> {
                iconWidth = 28.dp
                iconHeight = 30.dp
            }
            // Type 2 uses a thin 4 by 16 dp icon and 16.dp vertical padding, still without a row
            // background.
            2 -> {
                iconWidth = 4.dp
                iconHeight = 16.dp
                verticalPadding = 16.dp
            }
            // For type 3, the 5.dp above and below each row sits outside the rounded backColor, so
            // the rows show as separate cards. The 16.dp inner vertical padding is added later,
            // inside that background.
            3 -> {
                iconWidth = 39.dp
                iconHeight = 39.dp
                verticalPadding = 16.dp
                itemModifier = Modifier
                    .padding(0.dp, 5.dp, 0.dp, 5.dp)
                    .background(backColor, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
            // Type 4 uses a 10 by 10 dp icon, adds 10.dp horizontal inner padding, and puts a 5.dp
            // outer margin on every side.
            4 -> {
                iconWidth = 10.dp
                iconHeight = 10.dp
                verticalPadding = 16.dp
                horizontalPadding = 10.dp
                itemModifier = Modifier
                    .padding(5.dp)
                    .background(backColor, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
            // Type 5 uses the same values as type 4.
            5 -> {
                iconWidth = 10.dp
                iconHeight = 10.dp
                verticalPadding = 16.dp
                horizontalPadding = 10.dp
                itemModifier = Modifier
                    .padding(5.dp)
                    .background(backColor, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
        }
        LazyColumn(userScrollEnabled = false) {
            // The per-type padding is appended after itemModifier, so it lands inside any
            // background. A row is as tall as the taller of its two boxes plus padding. For
            // example, type 1 with width 63 and ratio 1 gives max(30, 63) = 63.dp, while type 3
            // adds 16.dp above and below and then the 5.dp margins.
            items(widths) { width ->
                Row(modifier = itemModifier.padding(horizontal = horizontalPadding, vertical = verticalPadding)) {
                    // The clip follows the size, so a shape such as AspectOvalShape is fitted into
                    // the icon's own bounds.
                    Box(
                        Modifier
                            .size(iconWidth, iconHeight)
                            .clip(imageShape)
                            .background(color)
                            .placeholderEffect()
                    )
                    // The width is fixed first and aspectRatio then derives the height as width /
                    // ratio; for example, 141.dp at ratio 0.5 gives 282.dp.
                    Box(
                        Modifier
                            .width(width.dp)
                            .aspectRatio(ratio)
                            .clip(imageShape)
                            .background(color)
                            .placeholderEffect()
                    )
                }
            }
        }
    }

    /**
     * Draws ten icon-and-bar rows in which the bar height equals the icon height. It reads
     * surfaceColor without calling initColors, so the color comes from the last refresh; pageCard
     * performs that refresh just before calling it.
     */
    @Composable
    fun listItems(type: Int, backColor: Brush) {
        val color = surfaceColor
        // The list starts empty and is filled during each composition, before the LazyColumn reads
        // it.
        val widths = mutableStateListOf<Int>()
        var iconWidth = 23.dp
        var iconHeight = 35.dp
        var verticalPadding = 0.dp
        var itemModifier: Modifier = Modifier.fillMaxWidth()
        // Type 2 uses its own ten widths, a 35 by 35 dp icon and card-style rows. Each row has a
        // 5.dp margin outside the backColor background and 16.dp inside it, so it takes 35 + 32 +
        // 10 = 77.dp. Every other type keeps a 23 by 35 dp icon with no background, so its ten
        // 35.dp rows stack with no gap.
        if (type == 2) {
            widths.addAll(listOf(117, 92, 143, 106, 63, 117, 92, 143, 106, 63))
            iconWidth = 35.dp
            iconHeight = 35.dp
            verticalPadding = 16.dp
            itemModifier = Modifier
                .padding(0.dp, 5.dp, 0.dp, 5.dp)
                .background(backColor, RoundedCornerShape(10.dp))
                .fillMaxWidth()
        } else {
            widths.addAll(listOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141))
        }
        LazyColumn(userScrollEnabled = false) {
            items(widths) { width ->
                Row(modifier = itemModifier.padding(vertical = verticalPadding)) {
                    Box(
                        Modifier
                            .size(iconWidth, iconHeight)
                            .background(color)
                            .placeholderEffect()
                    )
                    Box(
                        Modifier
                            .width(width.dp)
                            .height(iconHeight)
                            .background(color)
                            .placeholderEffect()
                    )
                }
            }
        }
    }

    /**
     * Refreshes the colors and paints the page with pageColor inside 20.dp padding on three sides.
     * It passes tileColor down as the row background for listItems, which shows it only for type
     * 2. The tileColor parameter shadows the object field of the same name inside this function.
     */
    @Composable
    fun pageCard(type: Int, pageColor: Brush, tileColor: Brush) {
        initColors()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pageColor)
                .padding(20.dp, 20.dp, 20.dp, 0.dp)
        ) {
            Column {
                listItems(type, tileColor)
            }
        }
    }

    /**
     * Draws a column of five bars. The first is centred and inset 79.dp on each side, so it is
     * 158.dp narrower than the column and has 20.dp below it. Three full-width 9.dp bars follow,
     * each with 13.dp below, and the last bar is inset 46.dp on each side. It relies on the caller
     * having refreshed the colors.
     */
    @Composable
    fun headerSection() {
        Column(
            modifier = Modifier.padding(16.dp, 33.dp, 16.dp, 33.dp)
        ) {
            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Box(
                    modifier = Modifier
                        .padding(79.dp, 0.dp, 79.dp, 20.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(surfaceColor)
                        .height(11.dp)
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .placeholderEffect()
                )
            }
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(surfaceColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(surfaceColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(surfaceColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            Box(
                modifier = Modifier
                    .padding(46.dp, 0.dp, 46.dp, 0.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(surfaceColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
        }
    }

    /**
     * Draws a full-width block 258.dp tall. columnContent places it among the shorter bars.
     */
    @Composable
    fun spacerLarge() {
        initColors()
        Box(
            Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(surfaceColor)
                .height(258.dp)
                .fillMaxWidth()
                .placeholderEffect()
        )
    }

    /**
     * Draws a full-width bar 9.dp tall. Unlike spacerMedium, its width follows the parent's.
     */
    @Composable
    fun spacerSmall() {
        initColors()
        Box(
            Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(surfaceColor)
                .height(9.dp)
                .fillMaxWidth()
                .placeholderEffect()
        )
    }

    /**
     * Draws a bar 9.dp tall with a fixed 250.dp width, which the parent's constraints can narrow.
     */
    @Composable
    fun spacerMedium() {
        initColors()
        Box(
            Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(surfaceColor)
                .height(9.dp)
                .width(250.dp)
                .placeholderEffect()
        )
    }

    /**
     * Draws a bar 12.dp tall and 185.dp wide. columnContent uses it as its first bar.
     */
    @Composable
    fun spacerWide() {
        initColors()
        Box(
            Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(surfaceColor)
                .height(12.dp)
                .width(185.dp)
                .placeholderEffect()
        )
    }

    /**
     * Draws 24 chips, each 35.dp tall with a 10.dp corner radius and a width taken from the list
     * in dp. The chips are placed through ComposeHelper.FlowLayout with start alignment and two
     * 10.dp arguments. The colors come from the last refresh, which toggleSection performs first.
     */
    @Composable
    fun numberList() {
        val numbers = mutableStateListOf<Int>()
        numbers.addAll(
            listOf(
                78, 88, 88, 92, 92, 122, 56, 84, 109, 97, 84, 85,
                72, 82, 82, 88, 88, 119, 56, 84, 109, 97, 87, 81
            )
        )
        ComposeHelper.FlowLayout(
            Modifier.background(Color.Transparent),
            Alignment.Start,
            10.dp,
            10.dp
        ) {
            numbers.forEach { width ->
                Box(
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(surfaceColor)
                        .width(width.dp)
                        .height(35.dp)
                        .placeholderEffect()
                )
            }
        }
    }

    /**
     * Draws ten rows, each a 35.dp square followed by a 24.dp tall bar. Row aligns its children to
     * the top by default, so each row is 35.dp tall with the bar at the top of it.
     */
    @Composable
    fun imageGallery() {
        val widths = mutableStateListOf<Int>()
        widths.addAll(listOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141))
        val lineHeight = 24.dp
        val iconSize = 35.dp
        val padding = 0.dp
        LazyColumn(userScrollEnabled = false) {
            items(widths) { width ->
                Row(modifier = Modifier.padding(padding)) {
                    Box(
                        Modifier
                            .size(iconSize)
                            .background(surfaceColor)
                            .placeholderEffect()
                    )
                    Box(
                        Modifier
                            .width(width.dp)
                            .height(lineHeight)
                            .background(surfaceColor)
                            .placeholderEffect()
                    )
                }
            }
        }
    }

    /**
     * Refreshes the colors and fills the area with backColor, inset 20.dp at the start and top and
     * 40.dp at the end. It shows imageGallery when expanded is false and numberList when expanded
     * is true.
     */
    @Composable
    fun toggleSection(
        expanded: Boolean,
        backColor: Brush
    ) {
        initColors()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backColor)
                .padding(20.dp, 20.dp, 40.dp, 0.dp)
        ) {
            Column {
                if (!expanded) {
                    imageGallery()
                } else {
                    numberList()
                }
            }
        }
    }

    /**
     * The background comes before the padding, so borderColor also covers the 16.dp and 24.dp
     * padded area. This composable relies on a caller that has refreshed the colors.
     */
    @Composable
    fun footerRow() {
        Row(
            modifier = Modifier
                .background(borderColor)
                .padding(16.dp, 24.dp, 16.dp, 24.dp)
                .fillMaxWidth()
        ) {
            // Weight 1 makes this box take all spare width, which pushes the three 27 by 12 dp
            // pills to the end of the row. The first two pills have 13.dp end padding to space
            // them, and the last has none, so it ends at the row's inner padding.
            Box(modifier = Modifier.weight(1f)) {
                Box(
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(surfaceColor)
                        .size(80.dp, 12.dp)
                        .placeholderEffect()
                )
            }
            Box(
                Modifier
                    .padding(0.dp, 0.dp, 13.dp, 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(surfaceColor)
                    .size(27.dp, 12.dp)
                    .placeholderEffect()
            )
            Box(
                Modifier
                    .padding(0.dp, 0.dp, 13.dp, 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(surfaceColor)
                    .size(27.dp, 12.dp)
                    .placeholderEffect()
            )
            Box(
                Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(surfaceColor)
                    .size(27.dp, 12.dp)
                    .placeholderEffect()
            )
        }
    }

    /**
     * Builds a card with a text column beside an image box 80.dp wide.
     */
    @Composable
    fun cardLayout(shape: Shape = RoundedCornerShape(10.dp), ratio: Float = 1f) {
        initColors()
        // The 10.dp bottom padding comes before the background, so it forms a gap below the card.
        // The 14.dp padding after the border insets the card's content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 0.dp, 0.dp, 10.dp)
                .background(borderColor, RoundedCornerShape(10.dp))
                .border(1.dp, surfaceColor, RoundedCornerShape(10.dp))
                .padding(14.dp)
        ) {
            Row(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .background(Color.Transparent, RoundedCornerShape(10.dp))
                    .align(Alignment.Center)
            ) {
                // Weight 1 gives this column the width left beside the image. The fixed-width bars
                // inside are bounded by that width, so a 250.dp bar is cut to the column width
                // when the column is narrower.
                Column(
                    modifier = Modifier
                        .padding(0.dp, 10.dp, 10.dp, 0.dp)
                        .weight(1f)
                ) {
                    // The bars are 158, 250, 250 and 195 dp wide.
                    Box(
                        Modifier
                            .padding(bottom = 13.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(surfaceColor)
                            .size(158.dp, 9.dp)
                            .placeholderEffect()
                    )
                    Box(
                        Modifier
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(surfaceColor)
                            .size(250.dp, 7.dp)
                            .placeholderEffect()
                    )
                    Box(
                        Modifier
                            .padding(bottom = 10.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(surfaceColor)
                            .size(250.dp, 7.dp)
                            .placeholderEffect()
                    )
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(surfaceColor)
                            .size(195.dp, 7.dp)
                            .placeholderEffect()
                    )
                }
                // The image height is 80 divided by ratio; for example, ratio 0.5 makes it 160.dp
                // tall.
                Box(
                    Modifier
                        .clip(shape)
                        .background(surfaceColor)
                        .width(80.dp)
                        .aspectRatio(ratio)
                        .placeholderEffect()
                )
            }
        }
    }

    /**
     * Stacks, from top to bottom, footerRow, a full-width 281.dp block, headerSection and tileRow
     * on a tileColor background. The initColors call here also serves those three helpers, which
     * do not refresh the colors themselves.
     */
    @Composable
    fun screenContent() {
        initColors()
        Column(modifier = Modifier.background(tileColor)) {
            footerRow()
            Box(
                Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .background(surfaceColor)
                    .height(281.dp)
                    .fillMaxWidth()
                    .placeholderEffect()
            )
            headerSection()
            tileRow()
        }
    }

    /**
     * Draws a top-centred column of bars and blocks over tileColor. A Spacer has no content, so
     * its size is twice its padding: padding of 10.dp gives a 20.dp gap and 7.dp gives a 14.dp
     * gap.
     */
    @Composable
    fun columnContent() {
        initColors()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(tileColor)
                .padding(16.dp, 27.dp, 16.dp, 0.dp)
        ) {
            Column(modifier = Modifier.align(Alignment.TopCenter)) {
                spacerWide()
                Spacer(Modifier.padding(10.dp))
                spacerSmall()
                Spacer(Modifier.padding(7.dp))
                spacerSmall()
                Spacer(Modifier.padding(7.dp))
                spacerMedium()
                Spacer(Modifier.padding(10.dp))
                spacerLarge()
                Spacer(Modifier.padding(10.dp))
                spacerSmall()
                Spacer(Modifier.padding(7.dp))
                spacerSmall()
                Spacer(Modifier.padding(7.dp))
                spacerSmall()
                Spacer(Modifier.padding(7.dp))
                spacerSmall()
                Spacer(Modifier.padding(7.dp))
                spacerMedium()
                Spacer(Modifier.padding(10.dp))
                // Lays out three equal 115.dp tiles. The Spacers between them, each padded by
                // 5.dp, are 10.dp wide, and weight splits the remaining width into thirds.
                Row(
                    modifier = Modifier
                        .height(115.dp)
                        .fillMaxWidth()
                ) {
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(surfaceColor)
                            .height(115.dp)
                            .weight(1f)
                            .placeholderEffect()
                    )
                    Spacer(Modifier.padding(5.dp))
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(surfaceColor)
                            .height(115.dp)
                            .weight(1f)
                            .placeholderEffect()
                    )
                    Spacer(Modifier.padding(5.dp))
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(surfaceColor)
                            .height(115.dp)
                            .weight(1f)
                            .placeholderEffect()
                    )
                }
            }
        }
    }

    /**
     * Parses the ratio string first, because the shape helper takes the parsed ratio. It then
     * stacks five identical cardLayout cards using that shape and ratio.
     */
    @Composable
    fun imageRow(imageShape: String, imageRatio: String) {
        initColors()
        val ratio = parseImageRatio(imageRatio)
        val shape = getImageShape(imageShape, ratio)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(tileColor)
                .padding(5.dp, 0.dp, 5.dp, 0.dp)
        ) {
            Column {
                cardLayout(shape, ratio)
                cardLayout(shape, ratio)
                cardLayout(shape, ratio)
                cardLayout(shape, ratio)
                cardLayout(shape, ratio)
            }
        }
    }

    /**
     * Parses the ratio and shape the same way imageRow does. When expanded is true, one
     * PreviewImageBlock fills one column of a two-column staggered grid; otherwise a single
     * cardLayout is shown in a list.
     */
    @Composable
    fun conditionalImage(expanded: Boolean, imageShape: String, imageRatio: String) {
        initColors()
        val ratio = parseImageRatio(imageRatio)
        val shape = getImageShape(imageShape, ratio)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(tileColor)
                .padding(5.dp, 0.dp, 5.dp, 0.dp)
        ) {
            Column {
                if (expanded) {
                    LazyVerticalStaggeredGrid(
                        columns = StaggeredGridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        userScrollEnabled = false
                    ) {
                        item { PreviewImageBlock(shape, ratio) }
                    }
                } else {
                    LazyColumn(userScrollEnabled = false) {
                        item { cardLayout(shape, ratio) }
                    }
                }
            }
        }
    }

    // Oval of the given width/height ratio, fitted and centered inside the available size.
    class AspectOvalShape(val ratio: Float) : Shape {
        /**
         * The condition asks whether the available box is wider than the ratio. If it is, the
         * height is the limit; if not, the width is. For example, with a 200 by 100 size and ratio
         * 1, 200 > 100, so the oval is 100 by 100. With ratio 4, 50 is not greater than 100, so
         * the oval is 200 by 50.
         */
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density
        ): Outline {
            val width: Float
            val height: Float

            // A ratio of 0 makes size.width / ratio infinite, which takes this branch and gives
            // the oval a width of 0.
            if (size.width / ratio > size.height) {
                height = size.height
                width = ratio * height
            } else {
                width = size.width
                height = width / ratio
            }

            // Each bound is offset by half the unused space on its axis; in the 200 by 100 example
            // with ratio 1, that gives left 50 and right 150, and with ratio 4 it gives top 25 and
            // bottom 75.
            val left = (size.width - width) / 2f
            val top = (size.height - height) / 2f
            val right = (size.width + width) / 2f
            val bottom = (size.height + height) / 2f

            // Outline.Generic carries the oval path, so clips and backgrounds that use this shape
            // follow the oval rather than its bounding rectangle.
            return Outline.Generic(Path().apply { addOval(Rect(left, top, right, bottom)) })
        }
    }
}
