package events;

import com.google.gson.JsonObject;
import com.pusher.client.channel.PusherEvent;

/** An event received from the realtime server: its name, channel, data and user. */
public class Event extends PusherEvent {
    /**
     * The JSON object is the event; its name, channel, data and user are read from it.
     */
    public Event(JsonObject jsonObject) {
        super(jsonObject);
    }
}
