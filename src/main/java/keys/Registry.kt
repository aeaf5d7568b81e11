package keys

import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.internal.MutableParametersRegistry

/**
 * Tink's registry of named key templates.
 */
object Registry {
    val reference: MutableParametersRegistry
        get() = MutableParametersRegistry.globalInstance()

    /**
     * Rebuilt on every read from the global registry, so names registered later show up too.
     */
    val keyTemplates: Map<String, KeyTemplate>
        get() = reference.names.associateWith { KeyTemplate.createFrom(reference.get(it)) }
}
