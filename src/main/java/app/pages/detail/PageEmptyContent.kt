package app.pages.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.shared.ThemeColors
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/**
 * What the page list shows when the site has no pages.
 */
class PageEmptyContent(private val listView: AMSPageListComposeView) {
    @Composable
    operator fun invoke() {
        // Centred across the full width, 40dp below the top. The text is the list view's
        // emptyText, shown as given.
        Text(
            text = listView.emptyText,
            modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
            textAlign = TextAlign.Center,
            color = ThemeColors.getHintColor()
        )
    }
}
