package components;

import com.google.firebase.components.ComponentContainer;

/** Firebase's datatransport registrar, whose first component makes the TransportFactory. */
public final class TransportRegistrar extends com.google.firebase.datatransport.TransportRegistrar {
    public static Object a(ComponentContainer container) {
        // A new registrar on each call; this relies on index 0 being the TransportFactory
        // component.
        return new TransportRegistrar().getComponents().get(0).getFactory().create(container);
    }
}
