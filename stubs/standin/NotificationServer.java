// Stand-in for the app's notification server (not available here): answers POST
// /rest/v1/rpc/poll_device_notifications on 127.0.0.1 from its own data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps device notifications per device token and answers the poll call: the notifications of
 * p_token created after p_since (ISO-8601 strings compare in time order), oldest first. A request
 * whose apikey header is not the server's key gets 401.
 */
public final class NotificationServer implements AutoCloseable {
    private final HttpServer server;
    private final String apiKey;
    private final List<JSONObject> notifications = new ArrayList<>();
    public final AtomicInteger requests = new AtomicInteger();

    public NotificationServer(String apiKey) throws IOException {
        this.apiKey = apiKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rest/v1/rpc/poll_device_notifications", this::handle);
        server.start();
    }

    /** The base URL the app's supabaseUrl setting points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addNotification(String token, String id, String title, String body, String createdAt)
            throws JSONException {
        notifications.add(new JSONObject().put("token", token).put("id", id).put("title", title)
                .put("body", body).put("created_at", createdAt));
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        int status;
        String response;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                response = "{\"message\":\"method not allowed\"}";
            } else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("apikey"))) {
                status = 401;
                response = "{\"message\":\"invalid api key\"}";
            } else {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                status = 200;
                response = poll(request.optString("p_token"), request.optString("p_since", "")).toString();
            }
        } catch (JSONException e) {
            status = 400;
            response = "{\"message\":\"invalid json\"}";
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONArray poll(String token, String since) throws JSONException {
        JSONArray result = new JSONArray();
        List<JSONObject> byTime = new ArrayList<>(notifications);
        byTime.sort(Comparator.comparing(n -> n.optString("created_at")));
        for (JSONObject n : byTime) {
            if (n.getString("token").equals(token) && n.getString("created_at").compareTo(since) > 0) {
                result.put(new JSONObject().put("id", n.get("id")).put("title", n.get("title"))
                        .put("body", n.get("body")).put("created_at", n.get("created_at")));
            }
        }
        return result;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
