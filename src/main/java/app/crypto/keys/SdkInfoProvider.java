/*
 * Holds stateless helpers and callbacks: number appending, closing composer groups and a node, a
 * raw-offset selection rule that is never left empty, a single-long cursor reader, a JSON entry
 * parser and a minimum SDK extractor.
 */
package app.crypto.keys;

import persistence.SqlEventStore;
import platforminfo.LibraryVersion;
import reportjson.ReportJsonTransform;
import runtime.NodeComposer;

public final class SdkInfoProvider implements SelectionRule, SqlEventStore.Function, LibraryVersion.Extractor, ReportJsonTransform.ObjectParser {
    public static String appendNumber(String text, long number) {
        return new StringBuilder(text).append(number).toString();
    }

    public static void endGroups(NodeComposer composer) {
        // Closes in a fixed order (group, node, then two groups), so the caller must have opened
        // them in the matching reverse order.
        composer.endGroup();
        composer.endNode();
        composer.endGroup();
        composer.endGroup();
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        SelectableInfo info = layout.currentInfo;
        // Builds the same raw-offset selection as a plain rule, then passes it with the layout
        // through ensureNonEmpty.
        return SelectionAdjustments.ensureNonEmpty(new Selection(info.anchorAt(info.rawStartOffset), info.anchorAt(info.rawEndOffset), layout.crossStatus() == 1), layout);
    }

    @Override
    public final Object apply(Object obj) {
        android.database.Cursor cursor = (android.database.Cursor) obj;
        // Reads column 0 of the first row as a long, or 0 when the cursor has no rows.
        return Long.valueOf(cursor.moveToNext() ? cursor.getLong(0) : 0);
    }

    @Override
    public final Object parse(android.util.JsonReader jsonReader) throws java.io.IOException {
        return ReportJsonTransform.parseEntry(jsonReader);
    }

    @Override
    public final java.lang.String extract(android.content.Context context) {
        android.content.pm.ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns the minimum SDK level as decimal text, or an empty string when application info
        // is null.
        return applicationInfo != null ? java.lang.String.valueOf(applicationInfo.minSdkVersion) : "";
    }
}
