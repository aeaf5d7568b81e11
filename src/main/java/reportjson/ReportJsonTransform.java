package reportjson;

import android.util.JsonReader;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/** Reads crash reports from JSON. */
public final class ReportJsonTransform {
    private ReportJsonTransform() {
    }

    /** Reads one part of a report from a JSON object. */
    public interface ObjectParser {
        Object parse(JsonReader jsonReader) throws IOException;
    }

    /** Reads a {"key": ..., "value": ...} object, such as a custom attribute, into an entry. */
    public static Map.Entry<String, String> parseEntry(JsonReader jsonReader) throws IOException {
        String key = null;
        String value = null;
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals("key")) {
                key = jsonReader.nextString();
            } else if (name.equals("value")) {
                value = jsonReader.nextString();
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        if (key == null || value == null) {
            throw new IllegalStateException("Missing required properties:" + (key == null ? " key" : "") + (value == null ? " value" : ""));
        }
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }
}
