/*
 * Routes a click, by an integer type code fixed at construction, to one of four hosts: 0 makes
 * HomeActivity load a new ChatFragment, 2 forwards to an AMSSettingView controller, 3 to an
 * AMSSideMenuView controller, and any other value, including 1, to an AMSTitleBar. The host is
 * cast inside onClick, so a type code that does not match the host's class throws
 * ClassCastException on the first click.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.welvotix.android.ui.activities.HomeActivity;

import com.appmysite.baselibrary.settings.AMSSettingView;
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

import myapps.ChatFragment;

import utils.Analytics;

public final class ChatClickListener implements View.OnClickListener {

    public final int type;
    public final Object host;

    public ChatClickListener(Object host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                HomeActivity activity = (HomeActivity) host;
                Analytics.log("Inside Click chat");
                Fragment chatFragment = new ChatFragment();

                // The arguments are attached before loadFragment because a fragment's arguments
                // cannot be set once it has been added.
                Bundle args = new Bundle();
                args.putBoolean("fromBottom", false);
                chatFragment.setArguments(args);
                activity.loadFragment(chatFragment);
                break;

            case 2:
                AMSSettingView settingView = (AMSSettingView) host;

                if (settingView.settingsController != null) {
                    settingView.settingsController.onActionClick();
                }
                break;

            case 3:
                AMSSideMenuView side = (AMSSideMenuView) host;
                if (side.sideMenuController != null) {
                    side.sideMenuController.onMenuActionClick();
                }
                break;

            default:
                AMSTitleBar titleBar = (AMSTitleBar) host;
                try {
                    if (titleBar.titleBarListener != null) {
                        // Only a right button whose text equals exactly "Sign in" sends SIGN_IN;
                        // any other label, such as "Sign In", or a missing button (null text)
                        // sends CLEAR.
                        if (("Sign in").equals(titleBar.rightButtonText != null ? titleBar.rightButtonText.getText() : null)) {
                            if (titleBar.titleBarListener != null) {
                                titleBar.titleBarListener.onActionClicked(AMSTitleBar.RightButton.SIGN_IN);
                            }
                        } else {
                            if (titleBar.titleBarListener != null) {
                                titleBar.titleBarListener.onActionClicked(AMSTitleBar.RightButton.CLEAR);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
