/*
 * Dispatches a click by type code: 0 closes GalleryActivity with its exit transition, 1 switches
 * an AMSPostListView to grid layout, and any other value clears an AMSTitleBar's search text and
 * tells its listener the search was hidden.
 */
package listeners;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.welvotix.android.R;
import app.welvotix.android.ui.activities.GalleryActivity;

import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.titlebar.AMSTitleBar;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int type;
    public final KeyEvent.Callback host;

    public ToolbarClickListener(KeyEvent.Callback host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                GalleryActivity activity = (GalleryActivity) host;
                // On API levels with activity transitions this runs the exit transition before
                // finishing; otherwise it simply finishes.
                ActivityCompat.finishAfterTransition(activity);
                break;

            case 1:
                AMSPostListView postListView = (AMSPostListView) host;

                // The grid flag is set first so the updateLayout call at the end runs with grid
                // mode already on.
                postListView.isGridView = true;
                if (postListView.listIcon != null) {
                    // The list icon gets its plain drawable and the grid icon its selected one;
                    // each swap is skipped if that icon is null.
                    postListView.listIcon.setImageDrawable(postListView.getIcon(R.drawable.menu_list));
                }
                if (postListView.gridIcon != null) {
                    postListView.gridIcon.setImageDrawable(postListView.getIcon(R.drawable.menu_grid_select));
                }
                Log.i("Base Library", "Inside Grid");

                postListView.updateLayout();
                break;

            default:
                AMSTitleBar titleBar = (AMSTitleBar) host;
                try {
                    // The text is cleared before onHidden, so the listener sees an empty field; a
                    // failure while clearing jumps to the outer catch and onHidden is not called.
                    if (titleBar.searchField != null && titleBar.searchField.getText() != null) {
                        titleBar.searchField.getText().clear();
                    }
                    try {
                        if (titleBar.titleBarListener != null) {
                            titleBar.titleBarListener.onHidden();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
