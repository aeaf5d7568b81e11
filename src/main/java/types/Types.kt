package types

import descriptors.Declaration
import descriptors.TypeParameter

/** A type: its constructor with arguments. */
interface Type {
    fun getConstructor(): TypeConstructor
}

/** The constructor of a type: the declaration it names and that declaration's type parameters. */
interface TypeConstructor {
    /**
     * Null when the constructor names no declaration.
     */
    fun getClassifier(): Declaration?
    val parameters: List<TypeParameter>
}

enum class Projection {
    INVARIANT,
    IN_VARIANCE,
    OUT_VARIANCE
}

/** Replaces the given type constructors by star projections. */
class ConstructorSubstitution(val constructors: ArrayList<TypeConstructor>)

/**
 * Applies a substitution to types. A type whose own constructor is replaced by a star projection
 * has no type to stand for it, so substituting it gives null.
 */
class Substitutor private constructor(private val substitution: ConstructorSubstitution) {
    /**
     * A type whose constructor is in the list gives null. Any other type comes back as it is, with
     * its arguments unchanged.
     */
    fun substitute(type: Type, projection: Projection): Type? =
        if (type.getConstructor() in substitution.constructors) null else type

    companion object {
        @JvmStatic
        fun create(substitution: ConstructorSubstitution) = Substitutor(substitution)
    }
}
