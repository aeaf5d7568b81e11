/*
 * Target violation for reading a fragment's retain-instance state; the message names the fragment.
 */
package fragment.strictmode

import androidx.fragment.app.Fragment

class RetainInstanceViolation(fragment: Fragment) :
    FragmentTargetViolation(
        fragment,
        "Attempting to get retain instance for fragment $fragment"
    )
