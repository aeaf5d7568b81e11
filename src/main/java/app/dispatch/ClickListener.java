package app.dispatch;

import android.view.View;

/**
 * A click arrives either as a single click or as one of several.
 */
public interface ClickListener {
    void onSingleClick(View view);

    void onMultiClick(View view);
}
