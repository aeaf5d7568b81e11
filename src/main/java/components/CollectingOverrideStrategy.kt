package components

import deserialization.ErrorReporter
import descriptors.CallableMemberDescriptor
import overriding.OverridingStrategy

/**
 * Collects the inherited members of a class into [result]; one whose visibility cannot be inferred is
 * reported first.
 */
class CollectingOverrideStrategy(
    private val errorReporter: ErrorReporter,
    private val result: LinkedHashSet<Any>,
    val forStaticMembers: Boolean
) : OverridingStrategy() {
    override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) {
        // Reported but still added, so result holds every fake override; the LinkedHashSet keeps
        // their order and drops repeats.
        if (fakeOverride.getVisibility() == null)
            errorReporter.reportCannotInferVisibility(fakeOverride)
        result.add(fakeOverride)
    }
}
