package events;

import com.google.gson.JsonParser;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

/** Told of each event received on a channel it is bound to. */
public interface EventListener extends SubscriptionEventListener {
    void onEvent(Event event);

    @Override
    default void onEvent(PusherEvent event) {
        // Re-parses the library's event from its JSON so implementers receive this package's
        // Event. JSON that is not an object throws IllegalStateException.
        onEvent(new Event(JsonParser.parseString(event.toJson()).getAsJsonObject()));
    }
}
