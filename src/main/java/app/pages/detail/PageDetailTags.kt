/*
 * Renders page tags as wrapped "#name" chips whose background follows the theme. Each name is
 * shown first as-is and replaced once translation arrives. Tapping a chip asks the view's listener
 * to open the tag's URL.
 */
package app.pages.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.PageTag
import app.ui.shared.AdsConfigHolder
import app.ui.shared.ComposeHelper
import app.ui.shared.LanguageTranslator
import app.ui.shared.ThemeColors
import com.appmysite.baselibrary.custompages.AMSPageDetailView

@Composable
fun PageDetailTags(
    view: AMSPageDetailView, pageContent: ArrayList<PageTag>
) {
    // The outer column applies only the bottom padding, and the inner flow layout adds start, top
    // and end. Together they apply each of the view's four paddings once.
    val paddingModifier = Modifier.padding(
        start = 0.dp,
        top = 0.dp,
        end = 0.dp,
        bottom = view.bottomPadding.dp
    )
    Column(modifier = paddingModifier) {
        val paddingModifier = Modifier.padding(
            start = view.startPadding.dp,
            top = view.topPadding.dp,
            end = view.endPadding.dp,
            bottom = 0.dp,
        )
        ComposeHelper.FlowLayout(
            paddingModifier,
            Alignment.Start,
            10.dp,
            10.dp
        ) {
            pageContent.forEach {
                // Per-tag state starts as the untranslated name, so something is displayed before
                // translation completes.
                val tap = remember {
                    mutableStateOf(it.name)
                }
                // Shows the translated tag name once it is available
                val onTranslated = remember(tap) {
                    { translated: String -> tap.value = translated }
                }
                // Called during each composition of this item; a null name is sent as an empty
                // string.
                LanguageTranslator.translateText(it.name ?: "", onTranslated)
                Text(
                    text = "#" + tap.value,
                    modifier = Modifier
                        .background(
                            color = if (ThemeColors.currentTheme == AdsConfigHolder.ThemeMode.DARK) {
                                ThemeColors.gray65
                            } else {
                                ThemeColors.gray235
                            }, shape = RoundedCornerShape(20)
                        )
                        .padding(horizontal = 15.dp, vertical = 5.dp)
                        .clickable {
                            // A null URL or name becomes an empty string, and with no listener the
                            // click does nothing.
                            view.listener?.openPage(it.url ?: "", it.name ?: "", false)
                        },
                    color = ThemeColors.getHintColor(),
                    overflow = TextOverflow.Ellipsis,
                    style = view.tagTextStyle,
                )
            }
        } }
}
