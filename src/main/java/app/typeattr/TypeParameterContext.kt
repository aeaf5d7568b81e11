package app.typeattr

import jh.a0_2
import uf.x0_2

/**
 * What resolving the types of a declaration's type parameters needs.
 */
class TypeParameterContext(val typeParameterUpperBoundEraser: UpperBoundEraser) {

    /**
     * Computes the erased upper bound of a type parameter.
     */
    fun interface UpperBoundEraser {
        /**
         * A fun interface, so a Kotlin lambda can supply the eraser.
         */
        fun getErasedUpperBound(typeParameter: x0_2, isRaw: Boolean, attributes: JavaTypeAttributes): a0_2
    }
}
