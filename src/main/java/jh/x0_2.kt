package jh

/**
 * A type constructor, which may name the classifier that declares it.
 */
interface x0_2 {
    /**
     * Null when the constructor names no classifier, and then q() cannot be reached.
     */
    fun o(): Classifier?

    interface Classifier {
        /** The classifier's type with its own parameters as arguments. */
        fun q(): i0_2
    }
}
