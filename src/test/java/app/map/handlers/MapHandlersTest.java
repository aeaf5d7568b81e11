package app.map.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.location.Location;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import io.sentry.q1_2;
import io.sentry.s1_2;
import io.sentry.u0_2;

import rd.MapClickListeners;
import rd.f0_2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapHandlersTest {
    /**
     * Expected values below follow the sRGB curve: 0.5 maps to ((0.5 + 0.055) / 1.055)^2.4 ≈
     * 0.21404, and inputs under 0.04045 are divided by 12.92.
     */
    private static final t SRGB = new t(2.4, 1 / 1.055, 0.055 / 1.055, 1 / 12.92, 0.04045, 0, 0);

    @Test
    public void transferCurvesAreClampedPiecewiseAndInverseOfEachOther() {
        // Negative inputs clamp to 0 instead of going through the power, so -1 squared gives 0,
        // not 1.
        assertEquals(9, new PowerScale(2).f(3), 1e-12);
        assertEquals(0, new PowerScale(2).f(-1), 1e-12);
        assertEquals(3, new InversePowerScale(2).f(9), 1e-12);
        assertEquals(0, new InversePowerScale(2).f(-4), 1e-12);

        // 0.01 is below the 0.04045 threshold, so the linear segment applies: 0.01 / 12.92 ≈
        // 0.000774.
        assertEquals(0.01 / 12.92, new CursorCollector(SRGB).f(0.01), 1e-12);
        assertEquals(0.21404, new CursorCollector(SRGB).f(0.5), 1e-5);
        // A round trip through both curves must return the input to within 1e-12, on both the
        // power and linear segments.
        assertEquals(0.5, new ComponentListener(SRGB).f(new CursorCollector(SRGB).f(0.5)), 1e-12);
        assertEquals(0.01, new ComponentListener(SRGB).f(0.01 / 12.92), 1e-12);
        // Same curve with the last two values set to 0.1 and 0.2; the power result gains 0.1 and
        // the linear result gains 0.2.
        t offsets = new t(2.4, 1 / 1.055, 0.055 / 1.055, 1 / 12.92, 0.04045, 0.1, 0.2);
        assertEquals(0.21404 + 0.1, new LocationClickHandler(offsets).f(0.5), 1e-5);
        assertEquals(0.01 / 12.92 + 0.2, new LocationClickHandler(offsets).f(0.01), 1e-12);
    }

    @Test
    public void mapCallbacksRunTheLambdasHeldInState() {
        List<Object> calls = new ArrayList<>();
        // Each map callback must run the lambda held here: load records "loaded", the button click
        // returns the lambda's true, and a location click records the Location.
        MapClickListeners listeners = new MapClickListeners(null, (Function0<Object>) () -> calls.add("loaded"), (Function0<Object>) () -> true, (Function1<Object, Object>) calls::add);
        f0_2 node = new f0_2(null, listeners, null);
        new ComponentListener(node).onMapLoaded();
        assertTrue(new CursorCollector(node).onMyLocationButtonClick());
        Location here = new Location("gps");
        new LocationClickHandler(node).onMyLocationClick(here);
        // Order matters: the load call ran before the location click, and the button click added
        // nothing.
        assertEquals(List.of("loaded", here), calls);
    }

    @Test
    public void metadataRowsAreGroupedByEventIdWithoutDuplicates() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"event_id", "name", "value"});
        cursor.addRow(new Object[]{1L, "os", "android"});
        // A repeated row is kept once because each event's values are collected into a Set.
        cursor.addRow(new Object[]{1L, "os", "android"});
        cursor.addRow(new Object[]{1L, "sdk", "35"});
        cursor.addRow(new Object[]{2L, "os", "ios"});
        Map<Long, Set<y9.r.b_2>> byEvent = new HashMap<>();
        // Rows are grouped by event_id, so event 2 gets its own set and does not mix with event 1.
        new CursorCollector(byEvent).apply(cursor);
        assertEquals(Set.of(new y9.r.b_2("os", "android"), new y9.r.b_2("sdk", "35")), byEvent.get(1L));
        assertEquals(Set.of(new y9.r.b_2("os", "ios")), byEvent.get(2L));
    }

    @Test
    public void componentAndScopeCallbacksStoreWhatTheyAreGiven() {
        mc.c_2 proxy = new mc.c_2();
        mc.a_2 nativeComponent = new mc.a_2() {
        };
        // The supplier's value is stored as given, so the same instance comes back.
        new ComponentListener(proxy).b(() -> nativeComponent);
        assertSame(nativeComponent, proxy.b.get());

        s1_2 scope = new s1_2();
        q1_2 before = scope.r;
        new ComponentListener(scope).c(before);
        // After the call, the field holds a different instance from the one passed in.
        assertNotSame(before, scope.r);

        scope.b = "checkout";
        Ref.ObjectRef<Object> transaction = new Ref.ObjectRef<>();
        new ComponentListener(transaction).d(scope);
        assertEquals("checkout", transaction.element);

        // The reader holds a quoted JSON string; the result has no quotes.
        assertEquals("production", new ComponentListener(new u0_2(new StringReader("\"production\""))).a());
    }
}
