/*
 * Groups cursor rows into the owner map and also supplies a piecewise power curve and a
 * my-location button callback, each method casting the owner to its own type.
 */
package app.map.handlers;

import android.database.Cursor;

import com.google.android.gms.maps.GoogleMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.map.handlers.h;
import app.map.handlers.t;

import rd.f0_2;

public final class CursorCollector implements y9.r.a_2, h, GoogleMap.OnMyLocationButtonClickListener {
    public final Object owner;

    public CursorCollector(Object owner) {
        this.owner = owner;
    }

    @Override // y9.r.a_2
    public final Object apply(Object obj) {
        Map result = (Map) this.owner;
        Cursor cursor = (Cursor) obj;
        // Reads from the cursor's current position to its end without closing it. Column 0 is the
        // key and columns 1 and 2 form each entry, so rows that share an id end up in one set.
        while(cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set entries = (Set)result.get(id);
            if (entries == null) {
                entries = (Set)(new HashSet());
                result.put(id, entries);
            }

            entries.add(new y9.r.b_2(cursor.getString(1), cursor.getString(2)));
        }

        return null;
    }

    @Override // l1.h
    public final double f(double value) {
        t params = (t) this.owner;
        double b = params.b;
        if (value >= params.e) {
            // Uses the power branch from e upward and the linear branch below it, with no added
            // offsets, unlike LocationClickHandler.f.
            return Math.pow(b * value + params.c, params.a);
        } else {
            return value * params.d;
        }
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
    public final boolean onMyLocationButtonClick() {
        f0_2 node = (f0_2) this.owner;
        Intrinsics.checkNotNullParameter(node, "this$0");
        // The click result comes from the function held in node.b.e_4.
        boolean handled = (Boolean) ((Function0) node.b.e_4.getValue()).invoke();
        return handled;
    }
}
