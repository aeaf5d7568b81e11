package websocket;

import com.google.gson.Gson;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import connection.SocketState;

import events.SocketEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.java_websocket.client.WebSocketClient;

/**
 * A connection to a Pusher protocol server over a WebSocket: its state, the handler of its events
 * and the listeners told of state changes and errors.
 */
public final class SocketConnection {
    public static final Gson GSON = new Gson();

    public final WebSocketClient client;
    public final Consumer<SocketEvent> eventHandler;
    /**
     * Copy-on-write lets listeners be added or removed while others are being told.
     */
    public final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * volatile so that reads on other threads see the latest state.
     */
    public volatile SocketState state = SocketState.DISCONNECTED;
    public int reconnectAttempts;

    public SocketConnection(WebSocketClient client, Consumer<SocketEvent> eventHandler) {
        this.client = client;
        this.eventHandler = eventHandler;
    }

    public void updateState(SocketState newState) {
        // Built before state changes, so it holds the old state then the new one. Every
        // SocketState name must also exist in ConnectionState, or valueOf throws
        // IllegalArgumentException.
        ConnectionStateChange change = new ConnectionStateChange(ConnectionState.valueOf(state.name()), ConnectionState.valueOf(newState.name()));
        state = newState;
        for (ConnectionEventListener listener : listeners) {
            listener.onConnectionStateChange(change);
        }
    }

    public void reportError(String message, String code, Exception error) {
        for (ConnectionEventListener listener : listeners) {
            listener.onError(message, code, error);
        }
    }
}
