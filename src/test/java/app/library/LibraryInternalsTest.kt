package app.library

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cache.keys.ObjectKey
import app.file.FileLoader
import app.file.FileResource
import app.headers.WildcardHeaders
import app.load.DecodeOptions
import app.property.ObservableProperty
import app.services.DefaultServiceFactory
import app.theme.ThemeOverlayUtils
import app.util.FloatMath
import app.welvotix.android.R
import contextwrap.ThemedContextWrapper
import fragment.strictmode.FragmentReuseViolation
import fragment.strictmode.RetainInstanceViolation
import fragment.strictmode.SetTargetFragmentViolation
import fragment.strictmode.TargetRequestCodeViolation
import fragment.strictmode.UserVisibleHintViolation
import androidx.fragment.app.Fragment
import java.io.File
import java.security.MessageDigest
import kotlin.reflect.KProperty
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibraryInternalsTest {

    private val seen = ArrayList<String>()

    @Test
    fun theFileDecoderReturnsTheFileAsAResourceOfSizeOne() {
        val file = File("photo.jpg")
        val loader = FileLoader()
        assertTrue(loader.handles(file, DecodeOptions()))
        val resource = loader.buildLoadData(file, 10, 10, DecodeOptions()) as FileResource
        assertSame(file, resource.get())
        assertEquals(1, resource.size)
        assertEquals(File::class.java, resource.resourceClass)
    }

    @Test
    fun theObjectKeyDigestsTheValuesText() {
        val key = ObjectKey(42)
        assertEquals(ObjectKey(42), key)
        assertEquals(42.hashCode(), key.hashCode())
        val digest = MessageDigest.getInstance("SHA-256")
        key.updateDiskCacheKey(digest)
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("42".toByteArray()), digest.digest())
    }

    @Test
    fun theOverlayWrapsTheContextOnce() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val wrapped = ThemeOverlayUtils.wrapContext(context, null, 0, R.style.Widget_Material3_Button)
        assertNotSame(context, wrapped)
        assertTrue((wrapped as ThemedContextWrapper).themeResource != 0)
        assertSame(wrapped, ThemeOverlayUtils.wrapContext(wrapped, null, 0, R.style.Widget_Material3_Button))
    }

    @Test
    fun theMathAndServiceHelpersGiveTheirResults() {
        assertEquals(10f, FloatMath.scaleAndOffset(5f, 2f, 3f, 1f))
        val services = FloatMath.loadServices()
        assertTrue(services.next() is DefaultServiceFactory)
        assertTrue(!services.hasNext())
        assertEquals("*", WildcardHeaders().target)
    }

    @Test
    fun strictModeViolationsCarryTheirMessages() {
        val fragment = Fragment()
        val target = Fragment()
        assertEquals("Attempting to reuse fragment $fragment with previous ID 5",
            FragmentReuseViolation(fragment, "5").message)
        assertEquals("Attempting to get retain instance for fragment $fragment",
            RetainInstanceViolation(fragment).message)
        assertEquals("Attempting to set target fragment $target with request code 3 for fragment $fragment",
            SetTargetFragmentViolation(fragment, target, 3).message)
        assertEquals("Attempting to get target request code from fragment $fragment",
            TargetRequestCodeViolation(fragment).message)
        assertEquals("Attempting to set user visible hint to true for fragment $fragment",
            UserVisibleHintViolation(fragment, true).message)
        assertSame(fragment, UserVisibleHintViolation(fragment, true).fragment)
    }

    @Test
    fun theChangeHookSeesTheOldValue() {
        val property = object : ObservableProperty<String>("old") {
            override fun afterChange(property: KProperty<*>) {
                seen.add(getValue(property))
            }
        }
        property.setValue("new", ::seen)
        assertEquals(listOf("old"), seen)
        assertEquals("new", property.getValue(::seen))
    }
}
