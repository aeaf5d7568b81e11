package descriptors

import kotlin.reflect.jvm.internal.impl.name.Name

/** A function or constructor, with its value parameters and its visibility (null while unknown). */
interface CallableMemberDescriptor {
    fun getName(): Name
    fun getValueParameters(): List<ValueParameterDescriptor>
    fun getVisibility(): String?
}

interface ValueParameterDescriptor {
    fun getName(): Name
}

/** A class, with its constructors. */
interface ClassDescriptor {
    fun getName(): Name
    /**
     * Returned as a Collection, so no order of constructors is promised.
     */
    fun getConstructors(): Collection<CallableMemberDescriptor>
}
