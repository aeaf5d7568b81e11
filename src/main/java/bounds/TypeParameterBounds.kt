package bounds

import descriptors.ClassDeclaration
import descriptors.TypeParameter
import types.Type

/**
 * A type parameter with no upper bounds makes representative throw NoSuchElementException.
 */
object TypeParameterBounds {
    /** The first bound that is a class, or else the first bound. */
    @JvmStatic
    fun representative(typeParameter: TypeParameter): Type =
        typeParameter.upperBounds.firstOrNull { it.getConstructor().getClassifier() is ClassDeclaration }
            ?: typeParameter.upperBounds.first()
}
