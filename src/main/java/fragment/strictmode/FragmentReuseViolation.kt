/*
 * Violation for reusing a fragment; the message names the fragment and its previous ID.
 */
package fragment.strictmode

import androidx.fragment.app.Fragment

class FragmentReuseViolation(fragment: Fragment, previousFragmentId: String) :
    FragmentViolation(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
    )
