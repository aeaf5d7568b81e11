/*
 * Holds shared, mutable icon settings and loads remote icons into Android ImageViews through Coil.
 * loadIcon and loadTintedIcon first set a colour filter on the view, and loadIcon may clear it
 * instead. Each then enqueues an asynchronous request that targets that same view, so the filter
 * is already in place when the image arrives. ThemeColors.isFlat decides whether a tint applies,
 * from a flag and the current dark theme. cornerShape turns the cornerStyle string into the
 * Compose shape that BackgroundBox and GradientBox clip to.
 */
package app.ui.shared

import android.widget.ImageView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import model.ColorItem
import model.IconModel
import logging.Logger

object IconLoader {

    /**
     * Used as the first argument to isFlat in loadIcon. Outside the dark theme with a tinted icon,
     * this flag alone decides whether the accent tint is applied.
     */
    var flatEnabled: Boolean = true
    var fallbackColor: ColorItem? = null
    /**
     * cornerShape reads this on every access, so a change affects shapes built afterwards. Values
     * other than "sharp" and "round" give the same 6% rounding as "midround".
     */
    var cornerStyle: String = "midround"

    /**
     * Thirty independently replaceable icon models, each starting as a default IconModel().
     */
    var iconSlot1: IconModel = IconModel()
    var iconSlot2: IconModel = IconModel()
    var iconSlot3: IconModel = IconModel()
    var iconSlot4: IconModel = IconModel()
    var iconSlot5: IconModel = IconModel()
    var iconSlot6: IconModel = IconModel()
    var iconSlot7: IconModel = IconModel()
    var iconSlot8: IconModel = IconModel()
    var iconSlot9: IconModel = IconModel()
    var iconSlot10: IconModel = IconModel()
    var iconSlot11: IconModel = IconModel()
    var iconSlot12: IconModel = IconModel()
    var iconSlot13: IconModel = IconModel()
    var iconSlot14: IconModel = IconModel()
    var iconSlot15: IconModel = IconModel()
    var iconSlot16: IconModel = IconModel()
    var iconSlot17: IconModel = IconModel()
    var iconSlot18: IconModel = IconModel()
    var iconSlot19: IconModel = IconModel()
    var iconSlot20: IconModel = IconModel()
    var iconSlot21: IconModel = IconModel()
    var iconSlot22: IconModel = IconModel()
    var iconSlot23: IconModel = IconModel()
    var iconSlot24: IconModel = IconModel()
    var iconSlot25: IconModel = IconModel()
    var iconSlot26: IconModel = IconModel()
    var iconSlot27: IconModel = IconModel()
    var iconSlot28: IconModel = IconModel()
    var iconSlot29: IconModel = IconModel()
    var iconSlot30: IconModel = IconModel()

    // Corner sizes are percentages of the shape size
    val cornerShape: Shape
        get() = when (cornerStyle) {
            "sharp" -> RectangleShape
            "round" -> RoundedCornerShape(30)
            "midround" -> RoundedCornerShape(6)
            else -> RoundedCornerShape(6)
        }

    /**
     * Returns a SrcIn tint only in the dark theme and only when iconModelTinted is true. Because
     * both isFlat arguments are the same flag, isFlat in dark mode just returns that flag; light
     * mode or an untinted icon yields null, meaning no filter.
     */
    fun createTintFilter(
        hexColor: Color,
        iconModelTinted: Boolean,
    ): ColorFilter? {
        val isDarkMode = AdsConfigHolder.theme == AdsConfigHolder.ThemeMode.DARK

        if (!isDarkMode || !ThemeColors.isFlat(iconModelTinted, iconModelTinted)) return null

        return ColorFilter.tint(hexColor, BlendMode.SrcIn)
    }

    fun loadIcon(
        imageView: ImageView?,
        iconModel: IconModel,
        placeholderRes: Int,
        errorRes: Int
    ) {
        val url = iconModel.url
        Logger.log("Base Library", "Url is ---- " + url)
        // The color filter is set on the view before the load starts, and cleared for an icon
        // that is not flat, so a reused view keeps no old tint.
        if (ThemeColors.isFlat(flatEnabled, iconModel.tinted)) {
            Logger.log("Base Library", "Changing Icon Color---------------------------");
            // getAccentColor returns white in the dark theme, so flat icons turn white there.
            imageView?.setColorFilter(ThemeColors.getAccentColor().toArgb())
        } else {
            imageView?.clearColorFilter()
        }
        imageView?.let { iv ->
            iv.context.imageLoader.enqueue(
                ImageRequest.Builder(iv.context).apply {
                    data(url)
                    target(ImageViewTarget(iv))
                    // -1 means no placeholder or error drawable; any other value is passed to Coil
                    // as a resource id.
                    if (placeholderRes != -1) {
                        placeholder(placeholderRes)
                    }
                    if (errorRes != -1) {
                        error(errorRes)
                    }
                }.build()
            )
        }
    }

    /**
     * Tints with the caller's ARGB int instead of the accent colour. isFlat(tinted, tinted) is
     * true exactly when iconModel.tinted is true, in either theme. No placeholder or error
     * drawable is set.
     */
    fun loadTintedIcon(
        imageView: ImageView?,
        iconModel: IconModel,
        tintColor: Int
    ) {
        val url = iconModel.url
        Logger.log("Base Library", "Url is ---- " + url)
        val tinted = iconModel.tinted
        if (ThemeColors.isFlat(tinted, tinted)) {
            Logger.log("Base Library", "Changing Icon Color--------------------------- " + tintColor)
            imageView?.setColorFilter(tintColor)
        }
        imageView?.let { iv ->
            iv.context.imageLoader.enqueue(
                ImageRequest.Builder(iv.context).apply {
                    data(url)
                    target(ImageViewTarget(iv))
                }.build()
            )
        }
    }

}
