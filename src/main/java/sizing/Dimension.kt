package sizing

/**
 * One side of a target size.
 */
sealed interface Dimension {
    class Pixels(@JvmField val px: Int) : Dimension

    /** A side with no bound. */
    object Undefined : Dimension
}
