package androidx.activity

import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.e_2
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import app.runtime.ComposerImpl
import app.runtime.RestartScope
import app.welvotix.android.NoNodes
import app.welvotix.android.Tidy
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MergedHelpersTest {

    @get:Rule
    val tidy = Tidy()

    @Test
    fun theTransferFunctionEncodesLinearValuesAsSrgb() {
        val srgb = s_2()
        // 0.5 encodes to 1.055 × 0.5^(1/2.4) − 0.055 ≈ 0.7354.
        assertEquals(0.7354, srgb.invoke(0.5), 1e-4)
        // A negative input keeps its sign and mirrors the positive result.
        assertEquals(-0.7354, srgb.invoke(-0.5), 1e-4)
        // Below the linear cutoff the slope is 12.92: 0.001 × 12.92 = 0.01292.
        assertEquals(0.01292, srgb.invoke(0.001), 1e-9)
        val text = AnnotatedString("abc")
        // The same object also works as a visual transformation that leaves the text and offsets
        // as they are.
        val transformed = srgb.filter(text)
        assertSame(text, transformed.text)
        assertSame(OffsetMapping.Identity, transformed.offsetMapping)
    }

    @Test
    fun theNameAndStringHelpersGiveTheirTexts() {
        assertEquals("OK", q_2.h(1))
        assertEquals("BAD_CONFIG", q_2.h(2))
        // A value with no name gives the text "null".
        assertEquals("null", q_2.h(7))
        assertEquals(4, q_2.a(4))
        // a(4) returns its input, while a(5) throws NullPointerException.
        assertThrows(NullPointerException::class.java) { q_2.a(5) }
        assertEquals(403, q_2.b(3, 10, 31))
        assertEquals("(7x9)", q_2.e("(", 7, "x", 9, ")").toString())
        assertEquals("OUT", s_2.e(3))
        assertEquals("Finished", s_2.g(2))
        assertEquals("w=1.5x", f_2.c(StringBuilder("w="), 1.5f, 'x'))
        // A null part joins as the text "null".
        assertEquals("anullc", f_2.b("a", null, "c"))
        // e(0, name) throws with "<name> must not be null", and e(1, name) returns quietly.
        val error = assertThrows(NullPointerException::class.java) { f_2.e(0, "x") }
        assertEquals("x must not be null", error.message)
        f_2.e(1, "x")
    }

    @Test
    fun theRowAlignmentIsChainedAfterTheModifier() {
        // The vertical alignment element follows the given modifier in the chain.
        val aligned = f_2.a(e_2(Modifier))
        assertTrue(aligned.modifier is VerticalAlignElement)
    }

    @Test
    fun theFourFlagsEndTheRestartGroup() {
        val state = mutableStateOf(1)
        var scope: RestartScope? = null
        Composition(NoNodes(), Recomposer(EmptyCoroutineContext)).setContent {
            // The group is opened here, so f_2.d has one to end.
            currentComposer.startRestartGroup(7)
            // Reading state inside the group marks the scope as used. Without a read, ending the
            // group can give null.
            state.value
            scope = f_2.d(ComposerImpl(currentComposer), true, false, true, false)
        }
        assertNotNull(scope)
    }
}
