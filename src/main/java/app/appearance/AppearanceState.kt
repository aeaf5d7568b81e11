/*
 * Holds the Appearance screen's mutable values. It starts on the light theme, with empty text and
 * subtitle and no title bar item.
 */
package app.appearance

import app.ui.shared.AdsConfigHolder.ThemeMode
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * State object for Appearance screen.
 */
class AppearanceState {
    var theme: ThemeMode = ThemeMode.LIGHT
    var text: String = ""
    var subtitle: String = ""
    var titleBar: AMSTitleBar.Item? = null
}
