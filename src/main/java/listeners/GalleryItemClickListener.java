/*
 * Logs a gallery item click, moves GalleryActivity's pager to the position captured at
 * construction, and sets the clicked view fully opaque.
 */
package listeners;

import android.view.View;

import app.welvotix.android.ui.activities.GalleryActivity;

import utils.Analytics;

public final class GalleryItemClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public final int position;

    public GalleryItemClickListener(GalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Analytics.log("Clicked in Gallery");
        activity.getViewPager().setCurrentItem(position);
        v.setAlpha(1F);
    }
}
