package channels;

import java.util.EventListener;

/** A private realtime channel, which the server lets a client join only once it is authorized. */
public final class PrivateChannel {
    public final String name;
    /**
     * Kept private with a getter, so the listener cannot be replaced after construction.
     */
    private final EventListener eventListener;

    public PrivateChannel(String name, EventListener eventListener) {
        this.name = name;
        this.eventListener = eventListener;
    }

    public EventListener getEventListener() {
        return eventListener;
    }
}
