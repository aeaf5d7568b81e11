package helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import androidx.test.core.app.ApplicationProvider
import app.activityresult.RandomKeyInit
import app.contract.ResultContract
import app.result.DelegateCreator
import app.result.DelegateProvider
import app.result.ResultComponentRegistrar
import app.runtime.Composer
import app.welvotix.android.NoNodes
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.UnitTransformation
import com.bumptech.glide.load.resource.gif.GifBitmapProvider
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.h
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.components.Dependency
import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.ValueParameterDescriptor
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.io.File
import kotlin.reflect.jvm.internal.impl.builtins.DefaultBuiltIns
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawTypeImpl
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType
import kotlinx.coroutines.Dispatchers
import app.welvotix.android.Tidy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The plain Application stands in for the app's own class, so its start-up does not run for these
 * helpers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpersTest {
    @get:Rule
    val tidy = Tidy()

    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun bytesAreEscapedAsText() {
        val bytes = byteArrayOf(1, 0xFF.toByte(), '\\'.code.toByte(), '"'.code.toByte(), '\n'.code.toByte(), 7, 'a'.code.toByte())
        // 1 and 0xFF (255) become three-digit octal, backslash and quote are escaped, newline is
        // \n, 7 is \a, and the printable 'a' is kept.
        assertEquals(
            "\\001\\377\\\\\\\"\\n\\aa",
            ResultComponentRegistrar.bytesToEscapedString(h(ByteString.copyFrom(bytes)))
        )
    }

    @Test
    fun aGifIsStoredAsItsSourceBytes() {
        // A minimal one-frame GIF; the file must get back exactly these bytes.
        val gif = byteArrayOf(
            0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80.toByte(), 0, 0, 0, 0, 0, -1, -1, -1,
            0x21, 0xF9.toByte(), 4, 1, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B
        )
        val decoder = StandardGifDecoder(GifBitmapProvider(BitmapPoolAdapter()))
        decoder.read(gif)
        val drawable = GifDrawable(context, decoder, UnitTransformation.get(), 1, 1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        val encoder = Helpers()
        // SOURCE means the original data is written instead of re-encoded frames, which is why the
        // bytes compare equal.
        assertEquals(EncodeStrategy.SOURCE, encoder.getEncodeStrategy(Options()))

        val file = folder.newFile("frame.gif")
        assertTrue(encoder.encodeGifToFile(SimpleResource(drawable), file, Options()))
        assertArrayEquals(gif, file.readBytes())
        // A missing parent directory makes the write return false instead of throwing.
        assertFalse(encoder.encodeGifToFile(SimpleResource(drawable), File(folder.root, "missing/frame.gif"), Options()))
    }

    @Test
    fun aSavedValueOutlivesTheActivity() {
        val controller = tidy.build(ComponentActivity::class.java).setup()
        var key: Any? = null
        // The content is set again after recreate because controller.get() then returns the new
        // activity.
        val content = {
            controller.get().setContent {
                key = Helpers.rememberSaveable(arrayOf(), null, null, RandomKeyInit, Composer(currentComposer), 6)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        content()
        val first = key
        controller.recreate()
        content()
        // The key survives recreation through saved state, while a separate activity gets a new
        // one.
        assertEquals(first, key)

        tidy.start(ComponentActivity::class.java).setContent {
            key = Helpers.rememberSaveable(arrayOf(), null, null, RandomKeyInit, Composer(currentComposer), 6)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(first, key)
    }

    @Test
    fun theLauncherDeliversTheActivityResult() {
        val contract = object : ResultContract<String, String>() {
            override fun createIntent(context: Context, input: String) = Intent("app.PICK").putExtra("query", input)

            // RESULT_OK gives the answer, or "" if it is missing; any other code gives
            // "cancelled".
            override fun parseResult(resultCode: Int, intent: Intent?) =
                if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("answer") ?: "" else "cancelled"
        }
        val activity = tidy.start(ComponentActivity::class.java)
        val results = ArrayList<Any?>()
        var launcher: ActivityResultLauncher<String>? = null
        activity.setContent {
            @Suppress("UNCHECKED_CAST")
            launcher = ResultComponentRegistrar.rememberLauncherForActivityResult(
                contract, { results.add(it) }, Composer(currentComposer)
            ) as ActivityResultLauncher<String>
        }
        shadowOf(Looper.getMainLooper()).idle()

        launcher!!.launch("tea")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("tea", started.intent.getStringExtra("query"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("answer", "green"))
        assertEquals(listOf("green"), results)
        // This launcher belongs to the composition, so it cannot be unregistered by hand.
        assertThrows(UnsupportedOperationException::class.java) { launcher!!.unregister() }

        val error = assertThrows(IllegalStateException::class.java) {
            // Only a context is provided here; the Application is not a registry owner, so the
            // lookup fails.
            Composition(NoNodes(), Recomposer(Dispatchers.Unconfined)).setContent {
                CompositionLocalProvider(LocalContext provides context) {
                    ResultComponentRegistrar.rememberLauncherForActivityResult(contract, { it }, Composer(currentComposer))
                }
            }
        }
        assertEquals("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner", error.message)
    }

    @Test
    fun theFactoryPicksTheFirstCreatorInPriorityOrder() {
        val low = DelegateCreator { 1 }
        // The creator returning 5 wins even though it is added second.
        val high = DelegateCreator { 5 }

        @Suppress("UNCHECKED_CAST")
        val factory = ResultComponentRegistrar.INSTANCE as ComponentFactory<DelegateProvider>

        fun runtime(vararg creators: DelegateCreator): ComponentRuntime {
            // The executor runs tasks inline, so components are built on the test thread.
            val builder = ComponentRuntime.builder { it.run() }
                .addComponent(Component.of(context, Context::class.java))
                .addComponent(
                    Component.builder(DelegateProvider::class.java)
                        .add(Dependency.required(Context::class.java))
                        .add(Dependency.setOf(DelegateCreator::class.java))
                        .factory(factory)
                        .build()
                )
            creators.forEach { builder.addComponent(Component.intoSet(it, DelegateCreator::class.java)) }
            return builder.build()
        }

        val provider = runtime(low, high).get(DelegateProvider::class.java)
        assertSame(high, provider.creator)
        assertSame(context, provider.context)
        // An empty creator set is an error, not a null creator.
        val error = assertThrows(IllegalStateException::class.java) { runtime().get(DelegateProvider::class.java) }
        assertEquals("No delegate creator registered.", error.message)
    }

    @Test
    fun classesAreLookedUpAndMissingOnesLogged() {
        val logged = ArrayList<String>()
        val options = SentryOptions().apply {
            // The logger only receives messages when debug is on.
            setDebug(true)
            setLogger(object : ILogger {
                override fun log(level: SentryLevel, message: String, vararg args: Any?) {}
                override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
                    // Only this overload records, and it must be hit exactly once, at DEBUG level.
                    logged.add("$level $message")
                }
                override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {}
                override fun isEnabled(level: SentryLevel?) = true
            })
        }
        assertTrue(Helpers.isClassAvailable(options, "java.lang.String"))
        assertFalse(Helpers.isClassAvailable(options, "app.NoSuchClass"))
        assertEquals(listOf("DEBUG Class not available:app.NoSuchClass"), logged)
        // A null options object returns false and logs nothing.
        assertFalse(Helpers.isClassAvailable(null, "app.NoSuchClass"))
        assertNull(Helpers().stop(io.sentry.NoOpTransaction.getInstance()))
    }

    @Test
    fun flexibleTypesAreReadByTheirId() {
        val builtIns = DefaultBuiltIns()
        val lower = builtIns.anyType
        val upper = builtIns.nullableAnyType
        val plain = ProtoBuf.Type.newBuilder().build()
        // The isRaw extension alone decides between a raw type and a plain flexible type.
        val raw = ProtoBuf.Type.newBuilder().setExtension(JvmProtoBuf.isRaw, true).build()
        val helpers = Helpers()

        val flexible = helpers.createFlexibleType(plain, "kotlin.jvm.PlatformType", lower, upper)
        assertTrue(flexible is FlexibleType && flexible !is RawTypeImpl)
        assertTrue(helpers.createFlexibleType(raw, "kotlin.jvm.PlatformType", lower, upper) is RawTypeImpl)
        // Any other id gives an error type instead of throwing.
        assertTrue(helpers.createFlexibleType(plain, "kotlin.jvm.Other", lower, upper) is ErrorType)
    }

    @Test
    fun overridesAndParametersAreResolvedByName() {
        fun member(name: String, parameters: Int, visibility: String? = "public") = object : CallableMemberDescriptor {
            override fun getName() = Name.identifier(name)
            override fun getValueParameters() = List(parameters) { index ->
                object : ValueParameterDescriptor {
                    override fun getName() = Name.identifier("p$index")
                }
            }
            override fun getVisibility() = visibility
        }
        fun type(vararg constructors: CallableMemberDescriptor) = object : ClassDescriptor {
            override fun getName() = Name.identifier("Shop")
            override fun getConstructors() = constructors.toList()
        }
        val foo = Name.identifier("foo")
        val inherited = member("foo", 0)
        val overridden = member("foo", 1)
        val collected = Helpers.resolveOverridesForNonStaticMembers(
            foo, java.util.ArrayList(listOf(inherited, overridden, member("bar", 0))),
            listOf(member("foo", 1)), type(), Helpers(), overriding.OverridingUtil()
        )
        // Only members named foo are considered. The one with one parameter is matched by the
        // declared foo and dropped, leaving only the inherited one.
        assertEquals(listOf(inherited), collected.toList())
        val unknown = assertThrows(IllegalStateException::class.java) {
            // A member with null visibility cannot be resolved and throws.
            Helpers.resolveOverridesForNonStaticMembers(
                foo, java.util.ArrayList(listOf(member("foo", 2, null))), null, type(), Helpers(), overriding.OverridingUtil()
            )
        }
        assertTrue(unknown.message!!.startsWith("Cannot infer visibility for "))
        val missing = assertThrows(IllegalArgumentException::class.java) {
            // A null supertype list is rejected by the underlying resolver's @NotNull check.
            Helpers.resolveOverridesForNonStaticMembers(foo, null, null, type(), Helpers(), overriding.OverridingUtil())
        }
        assertEquals(
            "Argument for @NotNull parameter 'membersFromSupertypes' of " +
                "kotlin/reflect/jvm/internal/impl/load/java/components/DescriptorResolverUtils.resolveOverrides must not be null",
            missing.message
        )

        assertEquals("p1", Helpers.findMemberByName(Name.identifier("p1"), type(member("Shop", 2)))!!.getName().asString())
        // With two constructors the parameter name is ambiguous, so the result is null.
        assertNull(Helpers.findMemberByName(Name.identifier("p1"), type(member("Shop", 2), member("Shop", 3))))
        // Two nulls are rejected instead of compared as equal.
        assertThrows(IllegalArgumentException::class.java) { Helpers.areEqual(null, null) }
    }

    @Test
    fun viewsKeepOneListenerHolderAndOnlyGetAndHeadAreSafe() {
        val view = View(context)
        // The holder is created once per view and then reused.
        assertSame(Helpers.getOrCreateListenerHolder(view), Helpers.getOrCreateListenerHolder(view))
        assertFalse(Helpers.isNonSafeMethod("GET"))
        assertFalse(Helpers.isNonSafeMethod("HEAD"))
        // The match is case-sensitive: only the exact strings GET and HEAD return false.
        assertTrue(Helpers.isNonSafeMethod("get"))
        assertTrue(Helpers.isNonSafeMethod("POST"))
    }
}
