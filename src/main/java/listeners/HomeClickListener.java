/*
 * Each click runs one action chosen by the type code fixed at construction, casting the shared
 * host field to the class that code expects. The last branch switches a password field between
 * masked and plain text.
 */
package listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.welvotix.android.ui.activities.HomeActivity;

import com.appmysite.baselibrary.settings.AMSSettingView;
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import textfield.PasswordToggleEndIcon;

/**
 * The type code picks the host class: 0 HomeActivity, 1 AMSSettingView, 2 AMSSideMenuView, 3
 * AMSTitleBar, anything else PasswordToggleEndIcon with a password field.
 */
public final class HomeClickListener implements View.OnClickListener {

    public final int type;
    public final Object host;

    public HomeClickListener(Object host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                HomeActivity activity = (HomeActivity) host;
                // Type 0 hands the click straight to HomeActivity's redirectToAuth.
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
                    // Sends CLOSE for the left button; exceptions from the listener are printed
                    // and swallowed.
                    if (titleBar.titleBarListener != null) {
                        titleBar.titleBarListener.onItemSelected(AMSTitleBar.LeftButton.CLOSE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                PasswordToggleEndIcon passwordField = (PasswordToggleEndIcon) host;
                // The cursor position is read before the toggle so it can be put back after the
                // transformation method is swapped.
                int selectionEnd = 0;
                // A null editText leaves the field untouched and skips the icon refresh too.
                if (passwordField.editText != null) {
                    selectionEnd = passwordField.editText.getSelectionEnd();
                    // A masked field becomes plain text (null method); anything else is masked
                    // with the shared PasswordTransformationMethod instance.
                    boolean isMasked = passwordField.editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isMasked) {
                        passwordField.editText.setTransformationMethod(null);
                    } else {
                        passwordField.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so restoring is
                    // skipped in that case.
                    if (selectionEnd >= 0) {
                        passwordField.editText.setSelection(selectionEnd);
                    }

                    // Called after the toggle so the icon sees the new masking state.
                    passwordField.refreshIconState();
                }
                break;
        }

    }

}
