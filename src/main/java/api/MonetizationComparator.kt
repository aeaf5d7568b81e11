package api

import app.welvotix.android.network.response.settingsResponse.AppMonetizationData

/**
 * Orders the monetization entries by their priority; entries without one come last.
 */
class MonetizationComparator : Comparator<AppMonetizationData> {
    /**
     * A missing priority counts as Int.MAX_VALUE. Lower numbers sort first, and a missing one ties
     * with an explicit MAX_VALUE.
     */
    override fun compare(first: AppMonetizationData, second: AppMonetizationData): Int =
        compareValues(first.priority ?: Int.MAX_VALUE, second.priority ?: Int.MAX_VALUE)
}
