package jg

/**
 * A Java classifier type as it is written in the source.
 */
interface j_2 {
    /** True for a raw use of a generic class. */
    fun A(): Boolean
}
