package app.library

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.os.Looper
import android.view.View
import app.cache.keys.ObjectKey
import app.dispatch.ClickDetector
import app.dispatch.ClickListener
import app.dispatch.DispatchRunnable
import com.onesignal.core.activities.PermissionsActivity
import com.onesignal.core.internal.application.impl.ApplicationService
import com.onesignal.core.internal.permissions.IRequestPermissionService
import com.onesignal.core.internal.permissions.impl.RequestPermissionService
import io.sentry.JsonSerializer
import io.sentry.SentryOptions
import io.sentry.cache.PersistingOptionsObserver
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.file.FileLoader
import app.file.FileResource
import com.bumptech.glide.load.Options
import app.headers.WildcardHeaders
import app.property.ObservableProperty
import app.services.DefaultServiceFactory
import app.theme.ThemeOverlayUtils
import app.util.FloatMath
import app.services.DefaultServiceProvider
import app.typeattr.DefaultTypeComputer
import app.typeattr.JavaTypeAttributes
import app.typeattr.JavaTypeFlexibility
import app.typeattr.TypeParameterContext
import app.typeattr.TypeUsage
import app.util.SchedulerRegistrar
import app.welvotix.android.R
import com.google.android.gms.measurement.internal.zzfr
import java.util.concurrent.ScheduledExecutorService
import jg.j_2
import jh.a0_2
import jh.i0_2
import org.robolectric.shadows.ShadowLog
import uf.x0_2
import fragment.strictmode.FragmentReuseViolation
import fragment.strictmode.RetainInstanceViolation
import fragment.strictmode.SetTargetFragmentViolation
import fragment.strictmode.TargetRequestCodeViolation
import fragment.strictmode.UserVisibleHintViolation
import androidx.appcompat.view.ContextThemeWrapper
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
        // The path need not exist; the resource returns the same File instance and reports size 1.
        val file = File("photo.jpg")
        val loader = FileLoader()
        assertTrue(loader.handles(file, Options()))
        val resource = loader.decode(file, 10, 10, Options()) as FileResource
        assertSame(file, resource.get())
        assertEquals(1, resource.size)
        assertEquals(File::class.java, resource.resourceClass)
    }

    @Test
    fun theObjectKeyDigestsTheValuesText() {
        // The disk cache key hashes the UTF-8 bytes of the value's text, so 42 is digested as
        // "42".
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
        // Wrapping an already-wrapped context with the same style must return it unchanged, so
        // overlays do not stack.
        val wrapped = ThemeOverlayUtils.wrapContext(context, null, 0, R.style.Widget_Material3_Button)
        assertNotSame(context, wrapped)
        assertTrue((wrapped as ContextThemeWrapper).themeResId != 0)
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
    fun theSchedulerRegistrarGivesTheLiteExecutorAndItsHelpers() {
        // Codes 4 and 6 count as transient; 0 does not.
        assertTrue(SchedulerRegistrar.isTransientError(4) && SchedulerRegistrar.isTransientError(6))
        assertTrue(!SchedulerRegistrar.isTransientError(0))
        assertEquals("code 7!", SchedulerRegistrar.buildMessage("code ", 7, "!").toString())
        assertTrue(SchedulerRegistrar.loadServices().next() is DefaultServiceProvider)
        assertTrue(SchedulerRegistrar().create(null) is ScheduledExecutorService)
        // The error must be logged exactly once under tag FA.
        SchedulerRegistrar.logError(zzfr(), "measurement failed")
        assertEquals("measurement failed", ShadowLog.getLogsForTag("FA").single().msg)
    }

    @Test
    fun theUpperBoundIsErasedWithTheContainingDefaultType() {
        // The callback must be asked for a raw erasure and receive the attributes with defaultType
        // set to the containing classifier's default type. Its result is returned unchanged.
        val defaultType = object : i0_2 {}
        val bound = object : a0_2 {}
        var seen: JavaTypeAttributes? = null
        val context = TypeParameterContext { _, isRaw, attributes ->
            assertTrue(isRaw)
            seen = attributes
            bound
        }
        val attributes = JavaTypeAttributes(TypeUsage.COMMON)
        val containing = object : jh.x0_2 {
            override fun o() = object : jh.x0_2.Classifier {
                override fun q() = defaultType
            }
        }
        val raw = object : j_2 {
            override fun A() = true
        }
        assertSame(bound, DefaultTypeComputer(context, object : x0_2 {}, raw, attributes, containing).invoke())
        assertEquals(attributes.copy(defaultType = defaultType), seen)
        assertEquals(JavaTypeFlexibility.FLEXIBLE_LOWER_BOUND,
            attributes.withFlexibility(JavaTypeFlexibility.FLEXIBLE_LOWER_BOUND).flexibility)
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
                // Reading the value inside the hook must still give "old", so the new value is
                // stored only after afterChange runs.
                seen.add(getValue(property))
            }
        }
        property.setValue("new", ::seen)
        assertEquals(listOf("old"), seen)
        assertEquals("new", property.getValue(::seen))
    }

    @Test
    fun theClickDispatchSendsABurstToOneCallbackAndStartsOver() {
        val view = View(ApplicationProvider.getApplicationContext())
        val detector = ClickDetector(object : ClickListener {
            override fun onSingleClick(view: View) { seen.add("single") }
            override fun onMultiClick(view: View) { seen.add("multi") }
        })
        // Count 2 sends one multi-click and resets to 0; count 1 sends a single click. A run at
        // count 0 sends nothing, so only two events arrive.
        detector.clickCount = 2
        DispatchRunnable(0, detector, view).run()
        assertEquals(0, detector.clickCount)
        detector.clickCount = 1
        DispatchRunnable(0, detector, view).run()
        DispatchRunnable(0, detector, view).run()
        assertEquals(listOf("multi", "single"), seen)
    }

    @Test
    fun aDeniedPermissionReachesTheRequestersRejectAndClosesTheActivity() {
        val service = RequestPermissionService(ApplicationService())
        service.registerAsCallback("NOTIFICATION", object : IRequestPermissionService.PermissionCallback {
            override fun onAccept() { seen.add("accept") }
            override fun onReject(fallbackToSettings: Boolean) { seen.add("reject $fallbackToSettings") }
        })
        val intent = Intent().putExtra(PermissionsActivity.INTENT_EXTRA_ANDROID_PERMISSION_STRING, "android.permission.POST_NOTIFICATIONS")
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java, intent).get()
        // The activity is built without being created, so the service and request type are set
        // through its private fields.
        for ((name, value) in listOf("requestPermissionService" to service, "permissionRequestType" to "NOTIFICATION")) {
            PermissionsActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.set(activity, value)
        }
        // A result of -1 is a denial. The reject callback is posted after DELAY_TIME_CALLBACK_CALL
        // ms, hence the idle, and must pass fallbackToSettings false.
        DispatchRunnable(1, intArrayOf(-1), activity).run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PermissionsActivity.DELAY_TIME_CALLBACK_CALL.toLong()))
        assertEquals(listOf("reject false"), seen)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theEnvironmentIsCachedForTheNextRunAndDroppedWhenCleared() {
        val options = SentryOptions()
        options.cacheDirPath = kotlin.io.path.createTempDirectory("sentry").toString()
        options.setSerializer(JsonSerializer(options))
        val observer = PersistingOptionsObserver(options)
        // The observer writes each option to its own JSON file under .options-cache in the cache
        // directory.
        val file = File(options.cacheDirPath, ".options-cache/environment.json")
        DispatchRunnable(2, observer, "staging").run()
        assertEquals("\"staging\"", file.readText())
        // A null environment must delete the file rather than write null.
        DispatchRunnable(2, observer, null).run()
        assertTrue(!file.exists())
    }
}
