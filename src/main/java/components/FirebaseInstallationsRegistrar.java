package components;

import com.google.firebase.components.ComponentContainer;

/** Firebase's installations registrar, whose first component makes FirebaseInstallations. */
public final class FirebaseInstallationsRegistrar extends com.google.firebase.installations.FirebaseInstallationsRegistrar {
    public static Object a(ComponentContainer container) {
        // A new registrar on each call, with its factory run directly; this relies on index 0
        // being the installations component.
        return new FirebaseInstallationsRegistrar().getComponents().get(0).getFactory().create(container);
    }
}
