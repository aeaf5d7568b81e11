package fragment.strictmode

import androidx.fragment.app.Fragment

/**
 * Base class for violations about a [Fragment]'s retain instance or target usage.
 */
abstract class FragmentTargetViolation(
    fragment: Fragment,
    message: String
) : FragmentViolation(fragment, message)
