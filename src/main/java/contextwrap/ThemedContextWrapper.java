package contextwrap;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * A context wrapper that applies a theme and keeps its resource id.
 */
public class ThemedContextWrapper extends ContextThemeWrapper {
    public final int themeResource;

    public ThemedContextWrapper(int themeResource, Context base) {
        super(base, themeResource);
        this.themeResource = themeResource;
    }
}
