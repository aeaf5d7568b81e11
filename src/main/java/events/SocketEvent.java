package events;

import com.google.gson.JsonObject;

/** A Pusher protocol event received on the socket. */
public final class SocketEvent extends Event {
    /**
     * Adds nothing to Event; only the type sets socket events apart.
     */
    public SocketEvent(JsonObject jsonObject) {
        super(jsonObject);
    }
}
