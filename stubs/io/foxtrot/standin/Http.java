// Stand-in for the Foxtrot servers (part of io.foxtrot.standin.FoxtrotStandIn): reading requests and writing
// responses the way the Foxtrot API speaks: JSON bodies (gzip-compressed when Content-Encoding says so), query
// parameters, and the JSend-like envelope {"status": ..., "data": {...}} that StatusResponse reads.
package io.foxtrot.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class Http {
    private Http() {
    }

    static byte[] readBytes(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /** The request body as a JSON object; an empty body is an empty object. */
    static JsonObject readJson(HttpExchange exchange) throws IOException {
        byte[] bytes = readBytes(exchange);
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (bytes.length > 0 && encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                bytes = out.toByteArray();
            } catch (IOException e) {
                throw new HttpError(400, "body is not gzip: " + e.getMessage());
            }
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new HttpError(400, "body is not a JSON object");
            }
            return element.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new HttpError(400, "body is not JSON: " + e.getMessage());
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String authorization(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Authorization");
    }

    /** Answers 200 with {"status": "success", "data": data}. */
    static void sendData(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "success");
        envelope.add("data", data);
        send(exchange, 200, envelope);
    }

    /** Answers 200 with {"status": "pending", "data": {}}: work accepted but not done yet. */
    static void sendPending(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "pending");
        envelope.add("data", new JsonObject());
        send(exchange, 200, envelope);
    }

    /** Answers an error status: "fail" for 4xx (the request's fault), "error" for 5xx. */
    static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status < 500 ? "fail" : "error");
        envelope.add("data", data);
        send(exchange, status, envelope);
    }

    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendEmpty(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
