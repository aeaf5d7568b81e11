package androidx.activity

import android.net.Uri
import android.view.View
import androidx.activity.t.Companion.c
import androidx.activity.t.Companion.e
import androidx.activity.t.Companion.f
import androidx.activity.t.Companion.g
import androidx.activity.t.Companion.l
import androidx.activity.t.Companion.m
import androidx.activity.t.Companion.o
import androidx.activity.t.Companion.q
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collection.IdentityArraySet
import androidx.compose.ui.geometry.Offset
import androidx.test.core.app.ApplicationProvider
import app.welvotix.android.NoNodes
import app.welvotix.android.Tidy
import builtins.BuiltIns
import com.google.crypto.tink.aead.AeadConfig
import descriptors.ClassDeclaration
import descriptors.Declaration
import descriptors.GenericClassifier
import descriptors.TypeParameter
import java.security.GeneralSecurityException
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import metadata.AnnotationSet
import metadata.CombinedAnnotationSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import room.Database
import runtime.SlotComposer
import types.Type
import types.TypeConstructor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MergedKotlinHelpersTest {

    @get:Rule
    val tidy = Tidy()

    @Test
    fun theViewArrayStringAndUriHelpersDoTheirSteps() {
        val view = View(ApplicationProvider.getApplicationContext())
        // s sets the view's visibility.
        t().s(view, View.GONE)
        assertEquals(View.GONE, view.visibility)
        // c inserts 9 and 8 at index 2.
        assertEquals(listOf(1, 2, 9, 8, 3, 4), arrayOf(1, 2, 3, 4).c(2, 9, 8).toList())
        assertEquals(listOf(1, 4), arrayOf(1, 2, 3, 4).e(1).toList())
        assertEquals(listOf(1, 3), arrayOf(1, 2, 3).f(1).toList())
        // Interleaving "ace" with "bd" gives "abcde". A right side longer than the left throws
        // IllegalArgumentException.
        assertEquals("abcde", "ace" q "bd")
        assertThrows(IllegalArgumentException::class.java) { "a" q "bcd" }
        // A media-authority URI counts, a contacts-authority URI does not.
        assertTrue(t.n(Uri.parse("content://media/external/images/1")))
        assertFalse(t.n(Uri.parse("content://contacts/1")))
        val shared = "x"
        val set = IdentityArraySet<Any>().apply { add(shared); add("y") }
        // True when the two sets share at least one element, false when they share none.
        assertTrue(t.d(set, setOf(shared, "z", "w")))
        assertFalse(t.d(set, setOf("z")))
    }

    @Test
    fun offsetsPackAndTestAsCompose() {
        val packed = t.b(1f, 2f)
        // 1f is 0x3F800000 and 2f is 0x40000000, with x in the high half and y in the low half.
        assertEquals(0x3F80000040000000L, packed)
        assertEquals(Offset(1f, 2f), Offset(packed))
        // o and m both hold for a finite, specified offset.
        assertTrue(packed.o() && packed.m())
        // Unspecified packs NaN coordinates, so o is false for it.
        assertFalse(Offset.Unspecified.packedValue.o())
        // An infinite coordinate fails m.
        assertFalse(t.b(Float.POSITIVE_INFINITY, 0f).m())
    }

    @Test
    fun thePressStateFollowsTheSource() {
        val source = MutableInteractionSource()
        var pressed: MutableState<Boolean>? = null
        // Unconfined runs coroutines started here on the calling thread, so no main loop is
        // needed.
        Composition(NoNodes(), Recomposer(Dispatchers.Unconfined)).setContent {
            pressed = t.i(source, SlotComposer(currentComposer), 0)
        }
        val press = PressInteraction.Press(Offset.Zero)
        source.tryEmit(press)
        assertTrue(pressed!!.value)
        // The release names the press it ends, so pressed goes back to false.
        source.tryEmit(PressInteraction.Release(press))
        assertFalse(pressed!!.value)
    }

    @Test
    fun starProjectionsFallBackWhenTheBoundIsASiblingParameter() {
        val any = object : Type {
            override fun getConstructor() = constructorOf(object : ClassDeclaration {
                override val name = "kotlin.Any"
                override val isInline = false
            })
        }
        val builtIns = object : BuiltIns {
            override fun fallbackType() = any
        }
        val holder = object : GenericClassifier {
            override val typeConstructor = constructorOf(null, ArrayList())
        }
        val first = parameter(holder, listOf(any), builtIns)
        // The second parameter's bound is the first, a sibling. Both are added to holder only
        // after they exist, because each refers to holder.
        val second = parameter(holder, listOf(typeOf(first.typeConstructor)), builtIns)
        (holder.typeConstructor.parameters as ArrayList).addAll(listOf(first, second))
        assertSame(any, t.t(first))
        // A bound that is a sibling parameter gives the fallback type rather than being followed.
        assertSame(any, t.t(second))
        val inline = object : ClassDeclaration {
            override val name = "app.Money"
            override val isInline = true
        }
        // r is true for an inline class and for a parameter bounded by one, and false for
        // kotlin.Any.
        assertTrue(t.r(typeOf(constructorOf(inline))))
        assertTrue(t.r(typeOf(parameter(holder, listOf(typeOf(constructorOf(inline))), builtIns).typeConstructor)))
        assertFalse(t.r(any))
    }

    @Test
    fun theRemainingHelpersHandOnToTheirLibraries() {
        val empty = object : AnnotationSet { override fun isEmpty() = true }
        val full = object : AnnotationSet { override fun isEmpty() = false }
        // Combining with an empty set gives the other set itself.
        assertSame(full, t.j(empty, full))
        // Two non-empty sets combine into a CombinedAnnotationSet.
        assertTrue(t.j(full, full) is CombinedAnnotationSet)

        val error = IllegalStateException()
        // Adding an exception to itself is skipped; only the other exception ends up suppressed.
        error.g(error)
        error.g(RuntimeException())
        assertEquals(1, error.suppressed.size)

        val database = object : Database {
            override val extras = HashMap<String, Any>()
            override val internalTransactionExecutor = Executor { it.run() }
        }
        // l returns the same object on every call for one database.
        assertSame(database.l(), database.l())

        // Registers the AEAD key managers so that t.k can find AES128_GCM.
        AeadConfig.register()
        assertTrue(t.k("AES128_GCM").typeUrl.endsWith("AesGcmKey"))
        val missing = assertThrows(GeneralSecurityException::class.java) { t.k("NO_SUCH") }
        // An unknown template name throws, with the name in the message.
        assertEquals("cannot find key template: NO_SUCH", missing.message)
    }

    /**
     * Parameters default to empty; a holder passes a mutable list that is filled later.
     */
    private fun constructorOf(classifier: Declaration?, parameters: List<TypeParameter> = emptyList()) =
        object : TypeConstructor {
            override fun getClassifier() = classifier
            override val parameters = parameters
        }

    private fun typeOf(constructor: TypeConstructor) = object : Type {
        override fun getConstructor() = constructor
    }

    private fun parameter(holder: Declaration, bounds: List<Type>, builtIns: BuiltIns): TypeParameter =
        object : TypeParameter {
            override val containingDeclaration = holder
            // The parameter's constructor names the parameter itself as its classifier.
            override val typeConstructor: TypeConstructor = constructorOf(this)
            override val upperBounds = bounds
            override val builtIns = builtIns
        }
}
