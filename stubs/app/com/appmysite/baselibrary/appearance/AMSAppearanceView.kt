/*
 * Stand-in for AMSAppearanceView of the app maker's base library (com.appmysite.baselibrary), which
 * no registry serves: the appearance screen, a title bar over the list of themes to choose from and
 * the app's version. Only the members that the app's files use.
 */
package com.appmysite.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.appearance.AppearanceState
import app.ui.shared.AdsConfigHolder.ThemeMode
import app.ui.shared.ThemeColors
import com.appmysite.baselibrary.titlebar.AMSTitleBar

class AMSAppearanceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val titleBar = AMSTitleBar(context)

    lateinit var tvVersion: TextView

    private val content = ComposeView(context)

    init {
        orientation = VERTICAL
        addView(titleBar)
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        tvVersion = TextView(context).apply { gravity = Gravity.CENTER }
        addView(tvVersion, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Draws the screen anew; the colours are those of the theme in force.
     */
    fun setContent(screen: @Composable () -> Unit) {
        setBackgroundColor(ThemeColors.getBackgroundColor().toArgb())
        tvVersion.setTextColor(ThemeColors.getHintColor().toArgb())
        content.setContent(screen)
    }

    /**
     * One row a theme, with its subtitle; the state's theme is the one selected.
     */
    @Composable
    @NonSkippableComposable
    fun AppearanceScreen(
        state: AppearanceState,
        themes: List<ThemeMode>,
        subtitles: List<String>,
        onThemeChange: (ThemeMode) -> Unit
    ) {
        Column(Modifier.fillMaxSize().background(ThemeColors.getBackgroundColor())) {
            themes.forEachIndexed { index, theme ->
                Row(
                    Modifier.fillMaxWidth()
                        .selectable(selected = state.theme == theme) { onThemeChange(theme) }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(theme.name.lowercase().replaceFirstChar { it.uppercase() }, color = ThemeColors.getInverseColor())
                        subtitles.getOrNull(index)?.let { Text(it, color = ThemeColors.getHintColor()) }
                    }
                    RadioButton(selected = state.theme == theme, onClick = null)
                }
            }
        }
    }
}
