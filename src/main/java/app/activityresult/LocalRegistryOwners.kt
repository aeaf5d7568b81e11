package app.activityresult

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistryOwner
import app.runtime.CompositionLocalKey

object LocalRegistryOwners {
    /** The composition local of activity-compose that provides the registry owner. */
    @JvmField
    val REGISTRY_OWNER = CompositionLocalKey(
        (LocalActivityResultRegistryOwner provides object : ActivityResultRegistryOwner {
            // This owner only serves to reach compositionLocal through provides; reading its
            // registry throws.
            override val activityResultRegistry get() = error("No registry")
        }).compositionLocal
    )
}
