/*
 * Logs each received event's string form under the tag onEvent and does nothing else.
 */
package app.logging;

import events.Event;
import events.EventListener;

import logging.Logger;

public final class EventLogListener implements EventListener {
    @Override // events.EventListener
    public final void onEvent(Event eventLog) {
        Logger.log("onEvent", eventLog.toString());
    }
}
