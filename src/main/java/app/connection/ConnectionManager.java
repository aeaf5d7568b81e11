package app.connection;

import com.pusher.client.connection.ConnectionState;

/**
 * A realtime connection with its current state.
 */
public abstract class ConnectionManager
{
    /**
     * Volatile, so a change made on one thread is seen by all others.
     */
    public volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public abstract void reconnect();
}
