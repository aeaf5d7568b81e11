/*
 * Immutable description of how a Java type reference is used. By default it is inflexible, not an
 * annotation parameter, and has no visited parameters or default type.
 */
package app.typeattr

import jh.i0_2
import uf.x0_2

/**
 * Attributes of a Java type reference.
 */
public data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<x0_2>? = null,
    val defaultType: i0_2? = null
) {
    /**
     * Returns a changed copy and leaves the receiver as it was.
     */
    public fun withFlexibility(
        flexibility: JavaTypeFlexibility
    ): JavaTypeAttributes =
        copy(flexibility = flexibility)
}
