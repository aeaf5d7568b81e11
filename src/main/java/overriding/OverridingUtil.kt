package overriding

import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name

/** Receives what override resolution finds in a class. */
abstract class OverridingStrategy {
    /** A supertype member of the class that no member of the class overrides. */
    abstract fun addFakeOverride(fakeOverride: CallableMemberDescriptor)
}

/** Resolves which members of a class override those of its supertypes. */
class OverridingUtil {
    /**
     * Hands on every supertype member with this name that no member of the class overrides; a member
     * overrides another of the same name with as many value parameters.
     */
    fun generateOverridesInFunctionGroup(
        name: Name,
        membersFromSupertypes: Collection<*>,
        membersFromCurrent: Collection<*>?,
        current: ClassDescriptor,
        strategy: OverridingStrategy
    ) {
        val declared = membersFromCurrent.orEmpty().filterIsInstance<CallableMemberDescriptor>()
        for (member in membersFromSupertypes.filterIsInstance<CallableMemberDescriptor>()) {
            if (member.getName() != name) continue
            if (declared.none { it.getName() == name && it.getValueParameters().size == member.getValueParameters().size })
                strategy.addFakeOverride(member)
        }
    }
}
