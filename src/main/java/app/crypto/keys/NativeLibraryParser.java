/*
 * Groups callbacks selected by kind: a paragraph-boundary selection rule, a cursor function, a
 * no-op schedule callback, a JSON parser for build-id mappings, a component factory and an
 * installer-name extractor. The kind field, set once in the constructor, is read only by apply and
 * create. In apply, 2 throws a lock timeout and any other value joins first-column blobs across
 * all rows. In create, 0 selects the transport registrar and any other value the installations
 * registrar.
 */
package app.crypto.keys;

import components.TransportRegistrar;
import components.FirebaseInstallationsRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import components.RestrictedContainer;
import persistence.SqlEventStore;
import platforminfo.LibraryVersion;
import report.BuildIdMapping;
import reportjson.ReportJsonTransform;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import transport.ScheduleCallback;

public final class NativeLibraryParser implements SelectionRule, ScheduleCallback, SqlEventStore.Function, LibraryVersion.Extractor, ReportJsonTransform.ObjectParser, ComponentFactory {
    // Selects which implementation apply and create provide.
    public final int kind;

    public NativeLibraryParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        // Expands the layout's selection so both ends land on paragraph boundaries.
        return SelectionAdjustments.adjustToBoundaries(layout, SelectionRule.Companion.ParagraphBoundary.INSTANCE);
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 2: {
                // Wraps the argument as the cause, so it must be a Throwable or the cast fails.
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable) obj);
            }
            default: {
                android.database.Cursor cursor = (android.database.Cursor) obj;
                // Joins the first column's blobs of all rows into one array.
                java.util.ArrayList<byte[]> chunks = new java.util.ArrayList<>();
                int totalLength = 0;
                // First pass collects the blobs and sums their lengths so the result is allocated
                // once at its exact size; e.g. rows of 3 and 5 bytes give an 8-byte array, and no
                // rows give an empty one.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    chunks.add(blob);
                    totalLength += blob.length;
                }
                byte[] result = new byte[totalLength];
                int offset = 0;
                for (int i = 0; i < chunks.size(); i++) {
                    byte[] chunk = chunks.get(i);
                    // Second pass copies each chunk at the running offset, keeping row order.
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
            }
        }
    }

    @Override
    public final void onSchedule(java.lang.Exception exc) {
    }

    @Override
    public final Object parse(android.util.JsonReader jsonReader) throws java.io.IOException {
        // Each of the three known keys must hold a non-null string; unknown keys are skipped and a
        // repeated key overwrites its earlier value.
        jsonReader.beginObject();
        java.lang.String libraryName = null;
        java.lang.String arch = null;
        java.lang.String buildId = null;
        while (jsonReader.hasNext()) {
            java.lang.String nextName = jsonReader.nextName();
            switch (nextName) {
                case "libraryName":
                    java.lang.String nextString = jsonReader.nextString();
                    if (nextString != null) {
                        libraryName = nextString;
                        break;
                    } else {
                        throw new java.lang.NullPointerException("Null libraryName");
                    }
                case "buildId":
                    buildId = jsonReader.nextString();
                    if (buildId == null) {
                        throw new java.lang.NullPointerException("Null buildId");
                    }
                    break;
                case "arch":
                    arch = jsonReader.nextString();
                    if (arch == null) {
                        throw new java.lang.NullPointerException("Null arch");
                    }
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Collects the names of absent properties after reading, so an object lacking arch and
        // libraryName reports " arch libraryName" in the exception message.
        java.lang.String missing = "";
        if (arch == null) {
            missing = " arch";
        }
        if (libraryName == null) {
            missing = missing.concat(" libraryName");
        }
        if (buildId == null) {
            missing = androidx.fragment.app.b1_2.e(missing, " buildId");
        }
        // An empty list means all three were present, and the mapping is built in arch,
        // libraryName, buildId order.
        if (missing.isEmpty()) {
            return new BuildIdMapping(arch, libraryName, buildId);
        }
        throw new java.lang.IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Either branch casts the container to RestrictedContainer, so any other container type
        // fails with ClassCastException.
        switch (kind) {
            case 0:
                return TransportRegistrar.a((RestrictedContainer) container);
            default:
                return FirebaseInstallationsRegistrar.a((RestrictedContainer) container);
        }
    }

    @Override
    public final java.lang.String extract(android.content.Context context) {
        java.lang.String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Spaces and slashes in the installer name become underscores, e.g. "a b/c" becomes
        // "a_b_c"; with no installer recorded it returns an empty string.
        return installerPackageName != null ? installerPackageName.replace(' ', '_').replace('/', '_') : "";
    }
}
