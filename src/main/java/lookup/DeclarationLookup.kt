package lookup

import builtins.BuiltIns
import descriptors.ClassDeclaration
import descriptors.TypeParameter

object DeclarationLookup {
    @JvmStatic
    fun nameOf(declaration: ClassDeclaration): String = declaration.name

    @JvmStatic
    fun builtInsOf(typeParameter: TypeParameter): BuiltIns = typeParameter.builtIns
}
