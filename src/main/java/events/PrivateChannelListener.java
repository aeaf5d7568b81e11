package events;

import java.util.EventListener;

/** Told when a private channel could not be authorized. */
public interface PrivateChannelListener extends EventListener {
    /**
     * This extends the java.util marker interface, not this package's EventListener, so it
     * receives no channel events.
     */
    void onAuthenticationFailure();
}
