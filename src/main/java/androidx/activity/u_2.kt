/*
 * Gives a bitmap policy that allows work only while a shared directory holds fewer than 800 files,
 * and only for targets over 100 pixels on each side. The companion adds state markers, tagging of
 * a view with a back-pressed dispatcher owner, ExtractedText built from a field value, colour
 * constants, a lifecycle coroutine scope created once per lifecycle, and rounded-rect helpers.
 * isAllowed keeps all its counters in FileCountGuard under one lock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package androidx.activity

import android.os.SystemClock
import android.view.View
import android.view.inputmethod.ExtractedText
import androidx.compose.ui.graphics.colorspace.WhitePoint
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import app.welvotix.android.R
import bitmaps.BitmapPolicy
import bitmaps.FileCountGuard
import geometry.Radii
import geometry.RoundedRect
import io.sentry.b0_2
import io.sentry.f2_2
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import markers.Marker
import sizing.Dimension
import sizing.TargetSize
import support.Helpers
import textfield.FieldValue
import textlayout.TextRanges

open class u_2 : BitmapPolicy, b0_2 {

    override fun isAllowed(): Boolean {
        // the directory is listed again after 30 calls or after 30 seconds
        return synchronized(FileCountGuard.lock) {
            // count is the value before the increment, so the directory is counted again on the
            // 31st call after a reset or once 30 seconds have passed. A null listing counts as
            // zero files, which allows work.
            val count = FileCountGuard.calls++
            if (count >= 30 || SystemClock.uptimeMillis() > FileCountGuard.lastCheckMillis + 30000) {
                FileCountGuard.calls = 0
                FileCountGuard.lastCheckMillis = SystemClock.uptimeMillis()
                val names = FileCountGuard.directory.list()
                FileCountGuard.underLimit = (names ?: arrayOf<String>()).size < 800
            }
            FileCountGuard.underLimit
        }
    }

    override fun allows(p: TargetSize): Boolean {
        // Dimensions that are not pixels count as Int.MAX_VALUE and pass. The test is strict, so
        // 100 by 500 is refused while 101 by 101 is allowed.
        val width = (p.first as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
        val height = (p.second as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
        return width > 100 && height > 100
    }

    /**
     * Returns null for every stream.
     */
    override fun c(inputStream: BufferedInputStream): f2_2? {
        return null
    }

    companion object {

        @JvmField
        val a = Marker("STATE_REG", 3)

        @JvmField
        val b = Marker("STATE_COMPLETED", 3)

        @JvmField
        val c = Marker("STATE_CANCELLED", 3)

        @JvmField
        val d = u_2()

        @JvmStatic
        fun g(view: View, onBackPressedDispatcherOwner: p_2) {

            // Stores the owner as a view tag under the view-tree id; a second call replaces the
            // earlier owner.
            view.setTag(
                R.id.view_tree_on_back_pressed_dispatcher_owner,
                onBackPressedDispatcherOwner
            )

        }

        @JvmStatic
        fun FieldValue.h(): ExtractedText {

            return ExtractedText().apply {
                val content = annotatedText.text
                text = content
                startOffset = 0
                partialEndOffset = content.length
                // -1 marks the report as the full text rather than a partial change, which matches
                // startOffset 0 and partialEndOffset at the text length.
                partialStartOffset = -1
                val range = selection
                selectionStart = TextRanges.start(range)
                selectionEnd = TextRanges.end(range)

                // Single-line only when the text contains no newline.
                flags = if (!annotatedText.text.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
            }

        }

        @JvmField
        val e = WhitePoint(0.31006f, 0.31616f)

        @JvmField
        val f = WhitePoint(0.34567f, 0.35850f)

        @JvmField
        val g = WhitePoint(0.32168f, 0.33767f)

        @JvmField
        val h = WhitePoint(0.31271f, 0.32902f)

        @JvmField
        val i = floatArrayOf(0.964212f, 1.0f, 0.825188f)

        @JvmStatic
        fun androidx.lifecycle.n_2.e(): LifecycleCoroutineScopeImpl {

            val lifecycle = this.lifecycle
            var scope: LifecycleCoroutineScopeImpl
            // Returns the scope already stored in the lifecycle's reference, or else tries to
            // store a new one with compareAndSet. If another thread stores first, the loop repeats
            // and returns that scope, so only the scope that was stored launches the j_2 block.
            // SupervisorJob keeps a failing child from cancelling the scope.
            do {
                val reference = lifecycle.a
                val existing =
                    reference.get() as LifecycleCoroutineScopeImpl?
                if (existing != null) {
                    return existing
                }
                val job = SupervisorJob()
                val context = job + Dispatchers.Main.immediate
                scope = LifecycleCoroutineScopeImpl(lifecycle, context)
                var registered = false
                while (true) {
                    if (reference.compareAndSet(null, scope)) {
                        registered = true
                        break
                    }
                    if (reference.get() != null) {
                        registered = false
                        break
                    }
                }
            } while (!registered)
            scope.launch(
                Dispatchers.Main.immediate,
                block = androidx.lifecycle.j_2(scope, null)
            )
            return scope

        }

        @JvmStatic
        fun d(
            red: Float,
            green: Float,
            blue: Float,
            alpha: Float,
            colorModel: Long
        ): RoundedRect {

            // All four corners get the same radius, made from the x and y of colorModel.
            val radius = Helpers.packRadius(Radii.x(colorModel), Radii.y(colorModel))
            return RoundedRect(red, green, blue, alpha, radius, radius, radius, radius)
        }

        // true when all four corner radii are equal and each has the same x and y
        @JvmStatic
        fun RoundedRect.f(): Boolean {

            // Every comparison is made against the first corner's x. Plain float equality makes
            // any NaN radius return false.
            return Radii.x(firstCornerRadius) == Radii.y(firstCornerRadius) &&
                    Radii.x(firstCornerRadius) == Radii.x(secondCornerRadius) &&
                    Radii.x(firstCornerRadius) == Radii.y(secondCornerRadius) &&
                    Radii.x(firstCornerRadius) == Radii.x(thirdCornerRadius) &&
                    Radii.x(firstCornerRadius) == Radii.y(thirdCornerRadius) &&
                    Radii.x(firstCornerRadius) == Radii.x(fourthCornerRadius) &&
                    Radii.x(firstCornerRadius) == Radii.y(fourthCornerRadius)

        }
    }

}
