package share;

import android.content.Context;

/** Shares text with other apps from a context. */
public final class ShareHelper {
    /**
     * The context that shares start from, kept as long as this helper.
     */
    public final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }
}
