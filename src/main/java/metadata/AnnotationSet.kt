package metadata

/** The annotations of a declaration. */
interface AnnotationSet {
    fun isEmpty(): Boolean
}

/** Two annotation sets read as one, the first before the second. */
class CombinedAnnotationSet(val first: AnnotationSet, val second: AnnotationSet) : AnnotationSet {
    /**
     * Empty only when both parts are; the second set is asked only if the first is empty.
     */
    override fun isEmpty() = first.isEmpty() && second.isEmpty()
}
