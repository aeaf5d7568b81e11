package app.logging;

import app.welvotix.android.services.LoginService;

import events.Event;
import events.EventListener;

import logging.Logger;

/**
 * Writes each received event's string form to the log under the "onEvent" tag.
 */
public final class LoginEventListener implements EventListener {
    @Override // events.EventListener
    public final void onEvent(Event event) {
        int flag = LoginService.NO_FLAG;
        Logger.log("onEvent", event.toString());
    }
}
