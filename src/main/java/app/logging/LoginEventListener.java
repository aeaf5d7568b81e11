/*
 * Writes every event it receives to the logger as text under the tag onEvent.
 */
package app.logging;

import events.Event;
import events.EventListener;

import logging.Logger;

public final class LoginEventListener implements EventListener {
    @Override // events.EventListener
    public final void onEvent(Event event) {
        Logger.log("onEvent", event.toString());
    }
}
