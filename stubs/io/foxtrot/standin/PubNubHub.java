// Stand-in for the PubNub network (part of io.foxtrot.standin.FoxtrotStandIn): the part of PubNub's HTTP protocol
// that the SDK's PubNub client (com.pubnub:pubnub 4.6.5, relocated as io.foxtrot.deps.pubnub.api) uses to receive
// messages: the subscribe long-poll `GET /v2/subscribe/{subKey}/{channels}/0?tt=..&tr=..` (handshake with tt=0,
// then held open until a message on one of the channels is published after the given timetoken), presence
// heartbeat and leave, and `GET /time/0`. Messages are published by the stand-in itself (route changes,
// settings changes, diagnostics requests, new analyses) onto the driver's channel.
package io.foxtrot.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class PubNubHub {
    private static final int KEPT_MESSAGES = 1000;

    private static final class Message {
        final long timetoken;
        final String channel;
        final JsonElement payload;

        Message(long timetoken, String channel, JsonElement payload) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.payload = payload;
        }
    }

    private final String subscribeKey;
    private final long holdMillis;
    private final List<Message> messages = new ArrayList<>();
    private long lastTimetoken;
    private boolean closed;

    PubNubHub(String subscribeKey, long holdMillis) {
        this.subscribeKey = subscribeKey;
        this.holdMillis = holdMillis;
    }

    String subscribeKey() {
        return subscribeKey;
    }

    synchronized void publish(String channel, JsonElement payload) {
        messages.add(new Message(nextTimetoken(), channel, payload));
        if (messages.size() > KEPT_MESSAGES) {
            messages.remove(0);
        }
        notifyAll();
    }

    synchronized void close() {
        closed = true;
        notifyAll();
    }

    /** Handles a PubNub request; path is split on "/" without the leading empty part. */
    void handle(HttpExchange exchange, String[] path) throws IOException {
        if (path.length == 2 && path[0].equals("time")) {
            JsonArray time = new JsonArray();
            time.add(currentTimetoken());
            Http.send(exchange, 200, time);
        } else if (path.length == 5 && path[0].equals("v2") && path[1].equals("subscribe")) {
            if (!path[2].equals(subscribeKey)) {
                sendStatus(exchange, 400, "Invalid Subscribe Key");
                return;
            }
            Map<String, String> query = Http.query(exchange);
            String tt = query.get("tt");
            long since = tt == null || tt.isEmpty() ? 0L : Long.parseLong(tt);
            Http.send(exchange, 200, subscribe(Arrays.asList(Http.decode(path[3]).split(",")), since));
        } else if (path.length == 7 && path[0].equals("v2") && path[1].equals("presence")
                && (path[6].equals("leave") || path[6].equals("heartbeat"))) {
            if (!path[3].equals(subscribeKey)) {
                sendStatus(exchange, 400, "Invalid Subscribe Key");
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", 200);
            body.addProperty("message", "OK");
            if (path[6].equals("leave")) {
                body.addProperty("action", "leave");
            }
            body.addProperty("service", "Presence");
            Http.send(exchange, 200, body);
        } else {
            sendStatus(exchange, 404, "Not Found");
        }
    }

    /**
     * The answer to one subscribe call: for timetoken 0 (handshake) the current timetoken and no messages;
     * otherwise the messages on the channels published after {@code since}, waiting for one up to the hold time.
     */
    private synchronized JsonObject subscribe(List<String> channels, long since) {
        long timetoken;
        List<Message> found = new ArrayList<>();
        if (since == 0L) {
            timetoken = nextTimetoken();
        } else {
            long deadline = System.currentTimeMillis() + holdMillis;
            timetoken = since;
            while (true) {
                for (Message message : messages) {
                    if (message.timetoken > since && channels.contains(message.channel)) {
                        found.add(message);
                        timetoken = Math.max(timetoken, message.timetoken);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (!found.isEmpty() || closed || left <= 0) {
                    break;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("t", Long.toString(timetoken));
        meta.addProperty("r", 1);
        JsonArray list = new JsonArray();
        for (Message message : found) {
            JsonObject publish = new JsonObject();
            publish.addProperty("t", Long.toString(message.timetoken));
            publish.addProperty("r", 1);
            JsonObject entry = new JsonObject();
            entry.addProperty("a", "1");
            entry.addProperty("f", 0);
            entry.add("p", publish);
            entry.addProperty("k", subscribeKey);
            entry.addProperty("c", message.channel);
            entry.add("d", message.payload.deepCopy());
            entry.addProperty("b", message.channel);
            list.add(entry);
        }
        JsonObject envelope = new JsonObject();
        envelope.add("t", meta);
        envelope.add("m", list);
        return envelope;
    }

    private synchronized long currentTimetoken() {
        return nextTimetoken();
    }

    /** PubNub timetokens count 100-nanosecond units since the epoch; each one handed out is unique. */
    private long nextTimetoken() {
        long now = System.currentTimeMillis() * 10000L;
        lastTimetoken = Math.max(now, lastTimetoken + 1);
        return lastTimetoken;
    }

    private static void sendStatus(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        body.addProperty("error", true);
        body.addProperty("service", "Access Manager");
        Http.send(exchange, status, body);
    }
}
