package listeners;

import android.view.View;

import app.welvotix.android.ui.activities.AuthActivity;

/**
 * Click handler that only reads a static field of AuthActivity; this forces the class to
 * initialize and has no other effect.
 */
public final class AuthClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only reads a static field of AuthActivity, which makes sure the class is initialized.
        int authInit = AuthActivity.initMarker;
    }
}
