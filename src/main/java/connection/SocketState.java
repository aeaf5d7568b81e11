package connection;

/** The states of a realtime socket connection, named as Pusher's ConnectionState. */
public enum SocketState {
    /**
     * Only three states are named here; others such as CONNECTING have no counterpart.
     */
    CONNECTED, DISCONNECTING, DISCONNECTED
}
