package text

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.Paragraph
import androidx.compose.ui.text.style.TextDecoration

/** Paragraphs laid out one below the other. */
class MultiParagraph(val paragraphInfoList: List<ParagraphInfo>)

class ParagraphInfo(val paragraph: LaidOutParagraph)

/** A laid-out paragraph, painted with its blend mode given by value. */
class LaidOutParagraph(private val paragraph: Paragraph) {
    fun getHeight() = paragraph.height

    /**
     * blendMode indexes blendModes, so a value outside 0 to 28 throws IndexOutOfBoundsException.
     */
    fun paint(
        canvas: Canvas,
        brush: Brush,
        alpha: Float,
        shadow: Shadow?,
        textDecoration: TextDecoration?,
        drawStyle: DrawStyle?,
        blendMode: Int
    ) = paragraph.paint(canvas, brush, alpha, shadow, textDecoration, drawStyle, blendModes[blendMode])

    private companion object {
        /** The blend modes in the order of their values. */
        val blendModes = with(BlendMode) {
            // A mode's position is its value, for example 3 is SrcOver. Add new modes only at the
            // end, or every later value shifts.
            listOf(
                Clear, Src, Dst, SrcOver, DstOver, SrcIn, DstIn, SrcOut, DstOut, SrcAtop, DstAtop, Xor, Plus,
                Modulate, Screen, Overlay, Darken, Lighten, ColorDodge, ColorBurn, Hardlight, Softlight,
                Difference, Exclusion, Multiply, Hue, Saturation, Color, Luminosity
            )
        }
    }
}
