package events;

import com.google.gson.JsonObject;
import com.pusher.client.channel.PusherEvent;

/** A Pusher protocol event received on the socket. */
public final class SocketEvent extends PusherEvent {
    public SocketEvent(JsonObject jsonObject) {
        super(jsonObject);
    }
}
