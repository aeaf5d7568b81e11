/*
 * Stand-in for the realtime server (Pusher's websocket protocol), which can't be reached from here:
 * the subset the app's Pusher client uses, on Java-WebSocket at 127.0.0.1:8090 (the app's
 * AppConstants.realtimeHost and realtimePort, without TLS). A connection is told
 * pusher:connection_established with its socket id; pusher:subscribe subscribes it to a public
 * channel (pusher_internal:subscription_succeeded), pusher:unsubscribe ends that, pusher:ping is
 * answered with pusher:pong; trigger sends an event to every connection subscribed to a channel.
 */
package realtimestub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class RealtimeServer extends WebSocketServer {

    public static final int PORT = 8090;

    private final AtomicInteger sockets = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);

    /** Channel name → the connections subscribed to it. */
    public final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();

    public RealtimeServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts the server on the app's realtime port and waits until it listens. */
    public static RealtimeServer open() throws InterruptedException {
        RealtimeServer server = new RealtimeServer(PORT);
        server.start();
        server.started.await(10, TimeUnit.SECONDS);
        return server;
    }

    public void close() throws InterruptedException {
        stop(1000);
    }

    /** Sends event with data (a JSON text) on channel; the number of connections it reached. */
    public int trigger(String channel, String event, String data) {
        Set<WebSocket> subscribers = channels.getOrDefault(channel, Set.of());
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("channel", channel);
        message.addProperty("data", data);
        for (WebSocket socket : subscribers) {
            socket.send(message.toString());
        }
        return subscribers.size();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", sockets.incrementAndGet() + "." + System.identityHashCode(socket));
        data.addProperty("activity_timeout", 120);
        socket.send(message("pusher:connection_established", null, data.toString()));
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonElement data = message.get("data");
        if (data != null && data.isJsonPrimitive()) {
            data = JsonParser.parseString(data.getAsString());
        }
        switch (event) {
            case "pusher:subscribe": {
                // Any channel is subscribed without an auth signature in this stub, unlike Pusher,
                // which answers pusher:error for a private- or presence- channel without one.
                String channel = data.getAsJsonObject().get("channel").getAsString();
                channels.computeIfAbsent(channel, name -> ConcurrentHashMap.newKeySet()).add(socket);
                socket.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
                break;
            }
            case "pusher:unsubscribe":
                channels.getOrDefault(data.getAsJsonObject().get("channel").getAsString(), Set.of()).remove(socket);
                break;
            case "pusher:ping":
                socket.send(message("pusher:pong", null, "{}"));
                break;
            // Client events are dropped here; Pusher can pass client- events on to the other
            // subscribers of a private channel.
            default:
                break;
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        for (Set<WebSocket> subscribers : channels.values()) {
            subscribers.remove(socket);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        started.countDown();
    }

    private static String message(String event, String channel, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) {
            message.addProperty("channel", channel);
        }
        message.addProperty("data", data);
        return message.toString();
    }
}
