/*
 * Page change callback that overrides nothing, so every ViewPager2 event it receives is ignored.
 */
package app.welvotix.android.ui.activities

import androidx.viewpager2.widget.ViewPager2

class EmptyPageChangeCallback : ViewPager2.OnPageChangeCallback() {

}
