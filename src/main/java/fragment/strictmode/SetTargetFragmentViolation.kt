/*
 * Target violation for setting a target fragment; the message names the target, the request code
 * and the fragment.
 */
package fragment.strictmode

import androidx.fragment.app.Fragment

class SetTargetFragmentViolation(
    fragment: Fragment,
    targetFragment: Fragment,
    requestCode: Int
) : FragmentTargetViolation(
    fragment,
    "Attempting to set target fragment $targetFragment " +
            "with request code $requestCode for fragment $fragment"
)
