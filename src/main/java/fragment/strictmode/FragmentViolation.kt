package fragment.strictmode

import androidx.fragment.app.Fragment

/**
 * Base class for the fragment strict mode violations; keeps the fragment that caused it.
 */
abstract class FragmentViolation(
    val fragment: Fragment,
    message: String
) : RuntimeException(message)
