package platforminfo;

import android.content.Context;

import com.google.firebase.platforminfo.LibraryVersionComponent;

/** A library name and version reported in the user agent. */
public final class LibraryVersion {
    private LibraryVersion() {
    }

    /** Reads a version value from the app's context. */
    public interface Extractor extends LibraryVersionComponent.VersionExtractor<Context> {
        @Override
        String extract(Context context);
    }
}
