package deserialization

import deserialized.DeserializedClassDescriptor
import descriptors.CallableMemberDescriptor

/** Receives the problems found while reading declarations. */
interface ErrorReporter {
    fun reportCannotInferVisibility(descriptor: CallableMemberDescriptor)

    /**
     * The list is untyped here, so its elements carry no guaranteed type.
     */
    fun reportIncompleteHierarchy(descriptor: DeserializedClassDescriptor, unresolvedSuperClasses: ArrayList<*>)
}
