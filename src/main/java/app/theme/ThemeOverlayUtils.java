/*
 * Returns a context that carries the materialThemeOverlay style named by the attributes or the
 * default style. It wraps the given context only when an overlay is set and is not already
 * applied. Any theme attribute set on the view is applied again on top of the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {
    public static final int[] overlayAttrs = {app.welvotix.android.R.attr.materialThemeOverlay};
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        Context result;
        boolean alreadyWrapped;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        // A ContextThemeWrapper that already uses this same overlay resource counts as wrapped, so
        // nested calls do not stack the overlay twice.
        if (!(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != resourceId) {
            alreadyWrapped = false;
        } else {
            alreadyWrapped = true;
        }
        if (resourceId != 0 && !alreadyWrapped) {
            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, resourceId);
            TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int primaryId = themeArray.getResourceId(0, 0);
            int themeId = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            // the platform theme attribute wins over the library one
            if (primaryId != 0) {
                themeId = primaryId;
            }
            // applyStyle with force set to true lets the view's own theme override overlay values;
            // if both theme attributes are 0, the wrapper keeps only the overlay.
            if (themeId != 0) {
                wrapper.getTheme().applyStyle(themeId, true);
            }
            result = wrapper;
        } else {
            result = context;
        }
        return result;
    }
}
