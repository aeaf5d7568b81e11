/*
 * Target violation for reading a fragment's target request code; the message names the fragment.
 */
package fragment.strictmode

import androidx.fragment.app.Fragment

class TargetRequestCodeViolation(fragment: Fragment) :
    FragmentTargetViolation(
        fragment,
        "Attempting to get target request code from fragment $fragment"
    )
