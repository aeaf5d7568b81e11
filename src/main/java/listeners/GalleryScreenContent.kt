package listeners

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.welvotix.android.ui.activities.GalleryActivity
import coil.compose.AsyncImage
import shared.shapeFor

/**
 * The gallery's strip of small tiles, one for each image; the current page's tile is framed and a
 * tile click moves the pager to its page.
 */
@Composable
fun GalleryScreenContent(activity: GalleryActivity) {
    // The same shape clips each tile and draws its frame, so the border follows the clipped
    // outline.
    val shape = shapeFor(activity.imageShape, 1f)
    // Read once when this composes, so the frame moves to a new page only when the strip
    // recomposes.
    val current = activity.viewPagerImage.currentItem
    LazyRow(contentPadding = PaddingValues(8.dp)) {
        // The index doubles as the pager page: tile 0 selects page 0, and tile 3 selects page 3.
        itemsIndexed(activity.imageList) { index, url ->
            AsyncImage(
                model = url,
                contentDescription = url,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(4.dp)
                    .size(56.dp)
                    .clip(shape)
                    .then(if (index == current) Modifier.border(2.dp, activity.dotColor, shape) else Modifier)
                    .clickable { activity.viewPagerImage.currentItem = index }
            )
        }
    }
}
