package events;

/** Told of each event received on a channel it is bound to. */
public interface EventListener {
    void onEvent(Event event);
}
