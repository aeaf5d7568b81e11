/*
 * Generic comparator that casts both arguments to BottomMenuItem and compares their item_position
 * with compareValues, so any other element type throws ClassCastException.
 */
package app.welvotix.android.ui.activities

import app.welvotix.android.network.response.settingsResponse.BottomMenuItem
import java.util.Comparator

/**
 * Orders bottom menu items by their item position.
 */
class BottomMenuItemComparator<T> : Comparator<T> {
    override fun compare(firstConfig: T, secondConfig: T): Int {
        return compareValues((firstConfig as BottomMenuItem).item_position, (secondConfig as BottomMenuItem).item_position)
    }
}
