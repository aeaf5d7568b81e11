/*
 * Runnable whose int kind picks one of several actions on an untyped target and Serializable
 * payload, so a single class can be posted to a handler or executor for unrelated jobs. Kind 1
 * tells a private channel's event listener that authentication failed. Any kind other than 0 or 1
 * stores a Contexts payload on a persisting scope observer.
 */
package app.tasks;

import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.Contexts;

import java.io.Serializable;

import channels.PrivateChannel;

import kotlin.jvm.internal.Intrinsics;

import events.PrivateChannelListener;

public final class CacheWriteTask implements Runnable {

    /**
     * Read once in run() to choose the branch; every value except 0 and 1 reaches the default
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Serializable payload;

    public CacheWriteTask(Object target, Serializable serializable, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = serializable;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (i) {
            case 0:
                InterceptingDatabase database = (InterceptingDatabase) target;
                String str = (String) payload;
                Intrinsics.checkNotNullParameter(database, "this$0");
                Intrinsics.checkNotNullParameter(str, "$query");
                throw null;
            case 1:
                PrivateChannel channel = (PrivateChannel) target;
                // Here the payload must be an Exception and the target a PrivateChannel, or the
                // casts throw ClassCastException before any callback.
                Exception exc = (Exception) payload;
                // The channel's listener must be a PrivateChannelListener; the failure callback
                // receives no arguments.
                PrivateChannelListener listener = (PrivateChannelListener) channel.getEventListener();
                exc.getMessage();
                listener.onAuthenticationFailure();
                return;
            default:
                // Default covers any kind except 0 and 1, such as 2 or -1, and needs an observer
                // target and a Contexts payload.
                PersistingScopeObserver cache = (PersistingScopeObserver) target;
                Contexts contexts = (Contexts) payload;
                cache.setContexts(contexts);
                return;
        }
    }
}
