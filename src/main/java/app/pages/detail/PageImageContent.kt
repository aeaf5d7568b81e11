/*
 * Draws a placeholder image block using the view's shape and ratio, then makes the view's image
 * layout visible.
 */
package app.pages.detail

import android.view.View
import androidx.compose.runtime.Composable
import ui.preview.PlaceholderComposables
import com.appmysite.baselibrary.custompages.AMSPageDetailView

@Composable
fun PageImageContent(view: AMSPageDetailView) {
    PlaceholderComposables.PreviewImageBlock(view.getImageShape(), view.getImageRatio())
    view.imageLayout?.visibility = View.VISIBLE
}
