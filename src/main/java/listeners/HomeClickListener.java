package listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.welvotix.android.ui.activities.HomeActivity;

import com.appmysite.baselibrary.settings.AMSSettingView;
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

/**
 * The type code picks the host class: 0 HomeActivity, 1 AMSSettingView, 2 AMSSideMenuView, 3
 * AMSTitleBar, anything else gb.x_2 with a password field.
 */
public final class HomeClickListener implements View.OnClickListener {

    public final int type;
    public final Object host;

    public HomeClickListener(Object adapter, int coding) {
        type = coding;
        host = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                HomeActivity activity = (HomeActivity) host;
                activity.redirectToAuth();
                break;

            case 1:
                AMSSettingView settingView = (AMSSettingView) host;
                if (settingView.settingsController != null) {
                    settingView.settingsController.onOptionClick();
                }
                break;

            case 2:
                AMSSideMenuView side = (AMSSideMenuView) host;
                if (side.sideMenuController != null) {
                    side.sideMenuController.onMenuOptionClick();
                }
                break;

            case 3:
                AMSTitleBar titleBar = (AMSTitleBar) host;

                try {
                    if (titleBar.titleBarListener != null) {
                        titleBar.titleBarListener.onItemSelected(AMSTitleBar.LeftButton.CLOSE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                gb.x_2 passwordField = (gb.x_2) host;
                // With no field, nothing happens; the cursor defaults to 0 only until it is read.
                int i = 0;
                if (passwordField.f != null) {
                    // The cursor position is saved first, because replacing the transformation
                    // method can reset the selection.
                    i = passwordField.f.getSelectionEnd();
                    TextView passwordText = passwordField.f;
                    // Toggles masking: a masked field is shown as plain text, and any other state
                    // becomes masked.
                    boolean isMasked = passwordText != null && passwordText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isMasked) {
                        passwordField.f.setTransformationMethod(null);
                    } else {
                        passwordField.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so the cursor is
                    // restored only for a valid position.
                    if (i >= 0) {
                        passwordField.f.setSelection(i);
                    }

                    // Called after the toggle so q sees the new masking state.
                    passwordField.q();
                }
                break;
        }

    }

}
