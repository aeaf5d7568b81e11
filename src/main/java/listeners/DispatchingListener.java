/*
 * One object serves three callback roles, each reading the shared target field under a different
 * cast: window insets expect a Ref.IntRef, the task continuation a CountDownLatch, and the
 * info-window long-click an rd.y_2. Only the role that matches what was passed to the constructor
 * can run; the others throw ClassCastException.
 */
package listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import config.AppFlags;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import app.ui.shared.AdsConfigHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class DispatchingListener implements OnApplyWindowInsetsListener, Continuation<Object, Object>, GoogleMap.OnInfoWindowLongClickListener {
    public final Object target;

    public DispatchingListener(Object target) {
        this.target = target;
    }

    /**
     * For window insets, target must be a Ref.IntRef; the top inset becomes the recorded title bar
     * height and the view gets the side and bottom insets as padding.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        Ref.IntRef titleBarHeight = (Ref.IntRef) target;
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        titleBarHeight.element = systemBars.top;
        // Top padding stays 0 and the top inset is recorded instead.
        v.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom);
        // Example: a top inset of 63 leaves 63 in the IntRef, AppFlags.titleBarHeight and
        // AdsConfigHolder.titleBarHeight after each inset pass.
        AppFlags.titleBarHeight = titleBarHeight.element;
        AdsConfigHolder.titleBarHeight = AppFlags.titleBarHeight;
        // Returning CONSUMED hands back a fixed value rather than the incoming insets.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Runs when the task completes, whether it succeeded or failed, and counts the latch down once
     * so a thread waiting on it can resume; the result is always null.
     */
    @Override
    public Object then(Task<Object> task) {
        ((CountDownLatch) target).countDown();
        return null;
    }
 
    @Override
    public void onInfoWindowLongClick(final Marker marker) {
        rd.y_2 mapModel = (rd.y_2) target;
        Function1<Object, Object> listener = null;

        // The first rd.l1_2 whose b equals the marker wins and stops the scan; each rd.u_2 met
        // before that overwrites the listener with its h value, so the last one before a match, or
        // the last one overall, is used.
        for (rd.b0_2 listItem : mapModel.e) {
            if (listItem instanceof rd.l1_2 && Objects.equals(((rd.l1_2) listItem).b, marker)) {
                listener = ((rd.l1_2) listItem).g;
                break;
            }
            if (listItem instanceof rd.u_2) {
                listener = (Function1<Object, Object>) ((rd.u_2) listItem).h.getValue();
            }
        }
        // With no matching item the long-click does nothing.
        if (listener != null) {
            listener.invoke(marker);
        }
    }

}
