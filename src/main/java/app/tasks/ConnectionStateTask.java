/*
 * Runnable whose kind either marks a fragment as ready or starts closing a socket connection, so
 * the step runs later on whatever thread executes the task. The connection branch sets the
 * DISCONNECTING state before it calls close() on the client.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

import connection.SocketState;

import base.BaseFragment;

import websocket.SocketConnection;

public final class ConnectionStateTask implements Runnable {

    public final int kind;
    public final Object target;

    public ConnectionStateTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                androidx.activity.q_2.g(this.target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                BaseFragment baseFragment = (BaseFragment) this.target;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // Sets only this field on the fragment; no other method of the fragment is called
                // from here.
                baseFragment.ready = true;
                return;
            default:
                SocketConnection connection = (SocketConnection) this.target;
                // Start disconnecting unless already disconnecting or disconnected
                boolean shouldClose = false;
                // A CONNECTED or CONNECTING connection passes this check; one already
                // DISCONNECTING or DISCONNECTED is left alone, so close() is not called again from
                // here.
                if (connection.state != SocketState.DISCONNECTING && connection.state != SocketState.DISCONNECTED) {
                    shouldClose = true;
                }
                if (shouldClose) {
                    // The state is updated before close(), so DISCONNECTING is already recorded
                    // while the client shuts down.
                    connection.updateState(SocketState.DISCONNECTING);
                    connection.client.close();
                    return;
                }
                return;
        }
    }
}
