package descriptors

import builtins.BuiltIns
import types.Type
import types.TypeConstructor

/** A declaration that a type constructor can name. */
interface Declaration

/** A class, with its full name and whether it is an inline class. */
interface ClassDeclaration : Declaration {
    val name: String
    val isInline: Boolean
}

/** A declaration with type parameters of its own. */
interface GenericClassifier : Declaration {
    /**
     * The constructor that types naming this declaration are built from.
     */
    val typeConstructor: TypeConstructor
}

/** A function or property with type parameters. */
interface Callable : Declaration {
    val typeParameters: List<TypeParameter>
}

/** A type parameter, with the declaration that holds it and its upper bounds. */
interface TypeParameter : Declaration {
    val containingDeclaration: Declaration
    val typeConstructor: TypeConstructor
    /**
     * The bounds a type argument must satisfy; there may be several.
     */
    val upperBounds: List<Type>
    val builtIns: BuiltIns
}
