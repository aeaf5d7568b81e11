/*
 * Runnable whose kind 0 tells invalidation observers that the given tables changed, and whose
 * other kinds set the release value on a persisting options observer. Kind 0 walks the tracker's
 * observer map while holding the map's lock, calls notifyByTableNames on each wrapper, and skips
 * observers of one excluded type.
 */
package app.tasks;

import androidx.room.e_2$a;

import io.sentry.cache.PersistingOptionsObserver;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TableNotifyTask implements Runnable {

    public final int kind;
    public final Object target;
    public final Serializable payload;

    public TableNotifyTask(Object target, Serializable serializable, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = serializable;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                MultiInstanceInvalidationClient client = (MultiInstanceInvalidationClient) this.target;
                String[] tableNames = (String[]) this.payload;
                Intrinsics.checkNotNullParameter(client, "this$0");
                Intrinsics.checkNotNullParameter(tableNames, "$tables");
                InvalidationTracker tracker = client.invalidationTracker;
                // Wrappers receive a copy of the table names, so the payload array is not passed
                // on directly.
                String[] tables = Arrays.copyOf(tableNames, tableNames.length);
                tracker.getClass();
                Intrinsics.checkNotNullParameter(tables, "tables");
                synchronized (tracker.observerMap) {
                    Iterator<Map.Entry<InvalidationTracker.Observer, InvalidationTracker.ObserverWrapper>> iterator = tracker.observerMap.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        Intrinsics.checkNotNullExpressionValue(entry, "(observer, wrapper)");
                        InvalidationTracker.Observer observer = (InvalidationTracker.Observer) entry.getKey();
                        InvalidationTracker.ObserverWrapper wrapper = (InvalidationTracker.ObserverWrapper) entry.getValue();
                        observer.getClass();
                        // Observers of the excluded type are skipped; every other wrapper receives
                        // the full copied list.
                        if (!(observer instanceof e_2$a)) {
                            wrapper.notifyByTableNames(tables);
                        }
                    }
                }
                return;
            default:
                PersistingOptionsObserver optionsObserver = (PersistingOptionsObserver) this.target;
                String str = (String) this.payload;
                // Both branches pass the payload as is: null stays null, and any string, including
                // an empty one, is passed unchanged.
                if (str == null) {
                    optionsObserver.setRelease(null);
                } else {
                    optionsObserver.setRelease(str);
                }
                return;
        }
    }
}
