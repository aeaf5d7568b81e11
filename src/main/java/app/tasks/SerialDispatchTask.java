/*
 * Runnable whose kind picks one of four jobs: run a command and then let a sequential executor
 * schedule the next one; open a share chooser for text; run a command and complete a future; or
 * parse a socket message and update the connection. For kind 3 and above, connection-established
 * and error events change the connection's state, and every parsed event is then handed to the
 * connection's handler.
 */
package app.tasks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import connection.SocketState;

import events.SocketEvent;

import executors.CompletableTask;

import futures.BaseFuture;

import share.ShareHelper;

import websocket.SocketConnection;

public final class SerialDispatchTask implements Runnable {

    public final int kind;
    public final Object target, payload;

    /**
     * Unlike the other task classes, this constructor takes the kind first, then target and
     * payload.
     */
    public SerialDispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                Runnable runnable = (Runnable) this.target;
                SequentialExecutor executor = (SequentialExecutor) this.payload;
                Intrinsics.checkNotNullParameter(runnable, "$command");
                Intrinsics.checkNotNullParameter(executor, "this$0");
                try {
                    runnable.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            case 1:
                String str = (String) this.target;
                ShareHelper shareHelper = (ShareHelper) this.payload;
                Intrinsics.checkNotNullParameter(shareHelper, "this$0");
                Intent data = new Intent(Intent.ACTION_SEND);
                // Opens the chosen share target as its own document task in recents.
                data.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                data.setType("text/plain");
                data.putExtra(Intent.EXTRA_TEXT, str);

                Context context = ((ShareHelper) this.payload).context;
                // With no context set, no chooser is shown and the task returns quietly.
                if (context != null){
                    try{
                        context.startActivity(Intent.createChooser(data,"Share via"));
                    }catch (ActivityNotFoundException e){
                        context.startActivity(Intent.createChooser(data,"Share via"));
                    }
                }
                return;
            case 2:
                Runnable runnable1 = (Runnable) this.target;
                CompletableTask.Completion completion = (CompletableTask.Completion) this.payload;
                try {
                    runnable1.run();
                    // The completion must be a Forwarder; its enclosing CompletableTask is the
                    // future being completed.
                    CompletableTask task = ((CompletableTask.Forwarder) completion).this$0;
                    task.getClass();
                    // The compare-and-set succeeds only while the future still holds null, so
                    // complete() runs at most once for a value set this way.
                    if (BaseFuture.ATOMIC_HELPER.compareAndSetValue(task, null, BaseFuture.NULL_VALUE)) {
                        BaseFuture.complete(task);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    ((CompletableTask.Forwarder) completion).fail(e);
                    return;
                }
            default:
                SocketConnection connection = (SocketConnection) this.target;
                String text = (String) this.payload;
                connection.getClass();
                // A local Gson without HTML escaping parses the raw message, while the shared GSON
                // parses the nested data strings.
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create();
                SocketEvent event = new SocketEvent(gson.fromJson(text, JsonObject.class));
                if (event.getEventName().equals("pusher:connection_established")) {
                    String socketId = (String) SocketConnection.GSON.fromJson(event.getData(), Map.class).get("socket_id");
                    // Moves to CONNECTED only when not already there, and the reconnect counter
                    // resets on every establishment message.
                    if (connection.state != SocketState.CONNECTED) {
                        connection.updateState(SocketState.CONNECTED);
                    }
                    connection.reconnectAttempts = 0;
                } else if (event.getEventName().equals("pusher:error")) {
                    String errorJson = event.getData();
                    Map map = SocketConnection.GSON.fromJson(errorJson, Map.class);
                    String message = (String) map.get("message");
                    Object code = map.get("code");
                    // Map parsing yields JSON numbers as Double, so a code of 4001.0 becomes
                    // "4001"; a missing code gives null.
                    String num = code != null ? String.valueOf(Math.round(((Double) code).doubleValue())) : null;
                    connection.reportError(message, num, null);
                }
                // Every event, including the two handled above, is passed to the handler after
                // that processing.
                connection.eventHandler.accept(event);
                return;
        }
    }
}
