package resolve

import descriptors.ClassDeclaration
import descriptors.Declaration

object ClassifierChecks {
    /** True for an inline class. */
    @JvmStatic
    fun isMarked(classifier: Declaration): Boolean = classifier is ClassDeclaration && classifier.isInline
}
