/*
 * Violation for setting a fragment's user visible hint; the message shows the requested value and
 * the fragment.
 */
package fragment.strictmode

import androidx.fragment.app.Fragment

class UserVisibleHintViolation(
    fragment: Fragment,
    isVisibleToUser: Boolean
) : FragmentViolation(
    fragment,
    "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment"
)
