/*
 * Dispatches a click by type code: 0 sends GalleryActivity to auth, 1 notifies an AMSPostListView
 * and refreshes its list, 2 and 3 forward to settings and side-menu controllers, and any other
 * value sends BACK to an AMSTitleBar. The host is typed as KeyEvent.Callback, which both Activity
 * and View implement, so one field can hold either kind.
 */
package listeners;

import android.view.KeyEvent;
import android.view.View;

import app.welvotix.android.ui.activities.GalleryActivity;

import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.settings.AMSSettingView;
import com.appmysite.baselibrary.sidemenu.AMSSideMenuView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public final class MenuClickListener implements View.OnClickListener {

    public final int type;
    public final KeyEvent.Callback host;

    public MenuClickListener(KeyEvent.Callback host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                GalleryActivity activity = (GalleryActivity) host;
                activity.redirectToAuth();
                break;

            case 1:
                AMSPostListView postListView = (AMSPostListView) host;
                if (postListView.postController != null) {
                    postListView.postController.onPostListClick();
                }
                // The list is refreshed even when no postController is set, after the controller,
                // if any, has heard of the click.
                postListView.updatePostList();

                break;

            case 2:
                AMSSettingView settingView = (AMSSettingView) host;
                if (settingView.settingsController != null) {
                    settingView.settingsController.onSettingClick();
                }
                break;

            case 3:
                AMSSideMenuView side = (AMSSideMenuView) host;

                if (side.sideMenuController != null) {
                    side.sideMenuController.onMenuItemClick();
                }
                break;

            default:
                AMSTitleBar titleBar = (AMSTitleBar) host;
                try {
                    // Exceptions from the listener are printed and swallowed.
                    if (titleBar.titleBarListener != null) {
                        titleBar.titleBarListener.onItemSelected(AMSTitleBar.LeftButton.BACK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
