package u3;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** A window insets listener, handed the insets as an i1_2. */
public interface t extends OnApplyWindowInsetsListener {

    i1_2 e(View view, i1_2 insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return e(view, new i1_2(insets)).insets;
    }
}
