package app.typeattr

import jg.j_2
import jh.a0_2
import uf.x0_2

/**
 * Computes the upper bound of a type parameter, using the default type of the given type constructor.
 */
internal class DefaultTypeComputer(
    private val typeParameter: TypeParameterContext,
    private val typeParameterDescriptor: x0_2,
    private val javaTypeParameter: j_2,
    private val attributes: JavaTypeAttributes,
    private val containingType: jh.x0_2
) : () -> a0_2 {
    /**
     * Works on a copy of the attributes with defaultType replaced, so the caller's attributes stay
     * unchanged.
     */
    override fun invoke(): a0_2 =
        typeParameter.typeParameterUpperBoundEraser.getErasedUpperBound(
            typeParameterDescriptor, javaTypeParameter.A(),
            attributes.copy(defaultType = containingType.o()?.q())
        )
}
