package builtins

import types.Type

/** The built-in types of a module. */
interface BuiltIns {
    /** The bound of a type parameter that declares none. */
    fun fallbackType(): Type
}
