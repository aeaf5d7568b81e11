package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyException;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/** Hands a component's factory only the dependencies that the component declares. */
public final class RestrictedContainer implements ComponentContainer {
    private final Set<Qualified<?>> allowed = new HashSet<>();
    private final ComponentContainer delegate;

    public RestrictedContainer(Component<?> component, ComponentContainer delegate) {
        for (Dependency dependency : component.getDependencies()) {
            // Only the interface with its qualifier is kept; its kind (required, optional, set,
            // deferred) is not, so any accessor serves a declared interface.
            allowed.add(dependency.getInterface());
        }
        this.delegate = delegate;
    }

    private <T> Qualified<T> check(Qualified<T> type) {
        // The same type under a different qualifier counts as undeclared; the delegate is never
        // asked for it.
        if (!allowed.contains(type)) {
            throw new DependencyException("Attempting to request an undeclared dependency " + type + ".");
        }
        return type;
    }

    @Override
    public <T> T get(Qualified<T> type) {
        return delegate.get(check(type));
    }

    @Override
    public <T> Provider<T> getProvider(Qualified<T> type) {
        return delegate.getProvider(check(type));
    }

    @Override
    public <T> Deferred<T> getDeferred(Qualified<T> type) {
        return delegate.getDeferred(check(type));
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Qualified<T> type) {
        // Set requests are held to the same declared interfaces.
        return delegate.setOfProvider(check(type));
    }
}
