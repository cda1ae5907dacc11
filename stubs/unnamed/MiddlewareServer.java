/*
 * Stand-in for the middleware server, which can't be had here: serves tvmiddleware/api/feed/list/
 * and tvmiddleware/api/feed/detail/ on this machine from a JSON data file (read anew for each
 * request), answering from the request's api_key, client_id, authkey and id in the error /
 * error_message / feeds / feed shape of the app's response models.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class MiddlewareServer {
    private final File dataFile;
    private final HttpServer server;

    public MiddlewareServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tvmiddleware/api/feed/list/", exchange -> answer(exchange, false));
        server.createContext("/tvmiddleware/api/feed/detail/", exchange -> answer(exchange, true));
        server.start();
    }

    /** The base URL that the app's middleware_url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private void answer(HttpExchange exchange, boolean detail) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        JsonObject body = respond(data, query(exchange), detail);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("error_message", message);
        return body;
    }

    private static JsonObject respond(JsonObject data, Map<String, String> params, boolean detail) {
        if (!data.get("api_key").getAsString().equals(params.get("api_key"))
                || !data.get("client_id").getAsString().equals(params.get("client_id"))) {
            return error(1, "Invalid api key or client id");
        }
        String authKey = params.get("authkey");
        boolean authorized = authKey != null && !authKey.isEmpty();
        if (authorized && !data.getAsJsonArray("auth_keys").contains(new JsonPrimitive(authKey))) {
            return error(2, "Invalid auth key");
        }
        JsonObject body = new JsonObject();
        body.addProperty("error", 0);
        JsonArray feeds = new JsonArray();
        JsonObject found = null;
        for (JsonElement element : data.getAsJsonArray("feeds")) {
            JsonObject feed = element.getAsJsonObject();
            if (feed.get("id").getAsString().equals(params.get("id"))) {
                found = feed;
            }
            if (authorized || feed.get("auth_required").getAsInt() == 0) {
                feeds.add(feed);
            }
        }
        if (!detail) {
            body.add("feeds", feeds);
            return body;
        }
        if (found == null) {
            return error(3, "Feed not found");
        }
        if (!authorized && found.get("auth_required").getAsInt() != 0) {
            return error(2, "Authorization required");
        }
        JsonElement items = data.getAsJsonObject("items").get(found.get("id").getAsString());
        body.add("feed", items == null ? new JsonArray() : items);
        return body;
    }
}
