package listeners;

import android.view.View;

/**
 * Click handler of AuthActivity's all-apps button; on that screen a click has no effect.
 */
public final class AuthClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
