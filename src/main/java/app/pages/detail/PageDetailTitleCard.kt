/*
 * Draws a padded card with rounded corners and a brush background, holding a title that is shown
 * untranslated first and replaced when the translator returns a result. Tapping the card passes
 * the given listener to the detail view's page listener. The text colour is read from a shared
 * long reference each time the card composes, so a new value there shows on the next
 * recomposition.
 */
package app.pages.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.shared.IconLoader
import app.ui.shared.LanguageTranslator
import com.appmysite.baselibrary.custompages.AMSPageDetailView
import kotlin.jvm.internal.Ref

/**
 * Clickable card showing a translated title of a page detail.
 */
class PageDetailTitleCard(
    private val detailView: AMSPageDetailView,
    private val backgroundBrush: Brush,
    private val listener: PageEventListener?,
    private val title: String,
    private val textColor: Ref.LongRef
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .padding(start = detailView.itemPaddingStart, top = detailView.itemPaddingTop, end = detailView.itemPaddingEnd, bottom = detailView.itemPaddingBottom)
                .background(brush = backgroundBrush, shape = IconLoader.cornerShape)
                .clickable(onClick = PageDetailClickAction(detailView, listener))
        ) {
            val textState = remember { mutableStateOf(title) }
            // Keyed on the state object, so the same setter is reused while textState stays the
            // same instance.
            val onTranslated = remember(textState) { TitleStateSetter(textState) }
            LanguageTranslator.translateText(title, onTranslated)
            val text = textState.value
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center)
                    .padding(start = detailView.itemPaddingStart, top = 11.dp, end = detailView.itemPaddingEnd, bottom = 11.dp),
                // the ref holds an already packed colour value
                color = Color(textColor.element.toULong()),
                style = detailView.titleTextStyle
            )
        }
    }
}
