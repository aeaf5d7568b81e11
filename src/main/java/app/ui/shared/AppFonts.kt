/*
 * Builds one font family from the regular and bold axiforma resources. The heading, caption, body
 * and default families all resolve to that same family, so changing appFontFamily changes every
 * one of them.
 */
package app.ui.shared

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.welvotix.android.R

object AppFonts {

    val appFontFamily: FontFamily = FontFamily(
        Font(
            R.font.axiforma_regular,
            weight = FontWeight.Normal,
        ),
        Font(
            R.font.axiforma_bold,
            weight = FontWeight.Bold,
        )
    )

    val headingFontFamily: FontFamily = appFontFamily

    val bodyFontFamily: FontFamily = headingFontFamily

    val captionFontFamily: FontFamily = bodyFontFamily

    val captionFontSize: Float = 12f

    val defaultFontFamily: FontFamily
        get() = bodyFontFamily

    val regularFontResId: Int = R.font.axiforma_regular

}
