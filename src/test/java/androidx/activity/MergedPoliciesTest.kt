@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.activity

import android.view.View
import android.view.inputmethod.ExtractedText
import androidx.activity.u_2.Companion.e
import androidx.activity.u_2.Companion.f
import androidx.activity.u_2.Companion.h
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.n_2
import androidx.test.core.app.ApplicationProvider
import app.textdata.AnnotatedText
import bitmaps.FileCountGuard
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import sizing.Dimension
import sizing.TargetSize
import support.Helpers
import textfield.FieldValue

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MergedPoliciesTest {

    @Test
    fun hardwareBitmapsNeedBothSidesOver100PxAndFreeDescriptors() {
        // Exactly 100 px on one side must be refused even when the other side is 200, so the bound
        // is strict; the next line shows an undefined side does not block a 101 px one.
        assertFalse(u_2.d.allows(TargetSize(Dimension.Pixels(200), Dimension.Pixels(100))))
        assertTrue(u_2.d.allows(TargetSize(Dimension.Pixels(101), Dimension.Undefined)))
        // The guard counts entries in this directory: 800 must be refused, and 799 after one
        // delete must be allowed.
        val fds = Files.createTempDirectory("fd").toFile()
        repeat(800) { File(fds, "$it").createNewFile() }
        FileCountGuard.directory = fds
        // calls is set to the same 30 before each check so both checks start from identical guard
        // state and only the file count differs.
        FileCountGuard.calls = 30
        assertFalse(u_2.d.isAllowed())
        File(fds, "0").delete()
        FileCountGuard.calls = 30
        assertTrue(u_2.d.isAllowed())
    }

    @Test
    fun theBackDispatcherOwnerIsFoundFromTheView() {
        val view = View(ApplicationProvider.getApplicationContext())
        val owner = object : p_2 {
            override val lifecycle get() = LifecycleRegistry.createUnsafe(this)
            override val onBackPressedDispatcher = OnBackPressedDispatcher()
        }
        u_2.g(view, owner)
        assertSame(owner, view.findViewTreeOnBackPressedDispatcherOwner())
    }

    @Test
    fun theExtractedTextCarriesTextSelectionAndLineFlag() {
        // The packed range holds the start in the upper 32 bits and the end in the lower: (1 shl
        // 32) or 4 gives selection 1..4.
        val extracted = FieldValue(AnnotatedText("hello"), (1L shl 32) or 4L).h()
        assertEquals("hello", extracted.text)
        assertEquals(1, extracted.selectionStart)
        assertEquals(4, extracted.selectionEnd)
        // A partial start offset of -1 marks the whole text as sent, not a changed slice.
        assertEquals(-1, extracted.partialStartOffset)
        assertEquals(ExtractedText.FLAG_SINGLE_LINE, extracted.flags)
        // A newline in the text must clear the single-line flag, leaving 0.
        assertEquals(0, FieldValue(AnnotatedText("a\nb"), 0L).h().flags)
    }

    @Test
    fun aRoundRectIsSimpleOnlyWhenAllRadiiMatch() {
        // Equal radii, as in 2 by 2, must count as simple; 2 by 3 must not.
        assertTrue(u_2.d(0f, 0f, 10f, 10f, Helpers.packRadius(2f, 2f)).f())
        assertFalse(u_2.d(0f, 0f, 10f, 10f, Helpers.packRadius(2f, 3f)).f())
    }

    @Test
    fun theLifecycleScopeIsSharedAndEndsWithTheLifecycle() {
        val owner = object : n_2 {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        // Repeated calls must return the very scope lifecycleScope returns, so there is one scope
        // per lifecycle.
        val scope: kotlinx.coroutines.CoroutineScope = owner.e()
        assertSame(scope, owner.e())
        assertSame(scope, owner.lifecycleScope)
        // Runs main-thread work queued while the scope was created before the state drops to
        // DESTROYED.
        shadowOf(Looper.getMainLooper()).idle()
        owner.registry.currentState = Lifecycle.State.DESTROYED
        assertTrue(scope.coroutineContext[Job]!!.isCancelled)
    }
}
