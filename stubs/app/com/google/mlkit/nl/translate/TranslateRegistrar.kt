package com.google.mlkit.nl.translate

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.mlkit.common.model.RemoteModelManager.RemoteModelManagerRegistration

/**
 * Stand-in for ML Kit's translate component registrar (com.google.mlkit:translate): registers
 * TranslateModelManager with the real RemoteModelManager. The manifest names it under
 * MlKitComponentDiscoveryService, as the library's merged manifest would.
 */
class TranslateRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.intoSet(
            RemoteModelManagerRegistration(TranslateRemoteModel::class.java) { TranslateModelManager },
            RemoteModelManagerRegistration::class.java
        )
    )
}
