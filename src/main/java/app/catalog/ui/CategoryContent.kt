package app.catalog.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pages.detail.TagItem
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

/**
 * The categories in the layout of the settings: text-first cards that open their children on a
 * tap (uiType 1, or inverted), image-first cards with an arrow to the children (with a background),
 * or plain image-first rows with the arrow.
 */
@Composable
fun CategoryContent(view: AMSCategoryComposeView, value: CategoryValue, items: List<TagItem>) {
    // uiType 1 turns on both the card background and tap-to-open, whatever hasBackground and
    // isInverted say. The list is inset 16dp at the start only.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(view.backgroundColor()).padding(start = 16.dp),
        content = CategoryListBuilder(
            items,
            value.uiType == 1 || value.hasBackground,
            view,
            value.uiType == 1 || value.isInverted
        )
    )
}

/**
 * Shown in place of the list. The message is a fixed literal drawn in the view's text colour.
 */
@Composable
fun CategoryPlaceholderContent(view: AMSCategoryComposeView) {
    Box(Modifier.fillMaxSize().background(view.backgroundColor()), contentAlignment = Alignment.Center) {
        Text(text = "No categories found", color = view.textColor)
    }
}
