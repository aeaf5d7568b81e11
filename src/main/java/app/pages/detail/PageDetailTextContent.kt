/*
 * Shows one text block of a page detail, padded and styled by the detail view. The block first
 * shows the untranslated text, and a remembered setter writes the translation into composition
 * state so the block recomposes with it.
 */
package app.pages.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.shared.LanguageTranslator
import com.appmysite.baselibrary.custompages.AMSPageDetailView

/**
 * Translated text block of a page detail.
 */
class PageDetailTextContent(
    private val detailView: AMSPageDetailView,
    private val text: String,
    private val alignment: Alignment.Horizontal,
    private val textAlign: TextAlign
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(start = detailView.itemPaddingStart, top = detailView.itemPaddingTop, end = detailView.itemPaddingEnd, bottom = detailView.itemPaddingBottom)
        ) {
            // Starts from the raw text, so the untranslated value is shown until a translation
            // arrives; remember keeps the state across recompositions.
            val textState = remember { mutableStateOf(text) }
            // Keyed on the state object, so the same setter is reused as long as textState is the
            // same instance.
            val onTranslated = remember(textState) { ContentStateSetter(textState) }
            // Runs each time this block composes; the callback writes into textState, which is
            // read just below.
            LanguageTranslator.translateText(text, onTranslated)
            val txt = textState.value
            Text(
                text = txt,
                modifier = Modifier.wrapContentSize().align(alignment),
                textAlign = textAlign,
                style = detailView.textStyle
            )
        }
    }
}
