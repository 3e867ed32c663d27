// Stand-in for the merchant backend (a server that can't be had here): a small HTTP server on this machine.
package services;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The backend's push notification channels. Both calls want the signed-in session cookie
 * (session-id), else they answer 401. POST /push-notification/create?pushToken&merchantDirectedId
 * makes a channel for the token and merchant and answers its notificationChannelId, or 409 when
 * that token is already registered for that merchant. PUT
 * /push-notification/update?notificationChannelId&pushToken&merchantDirectedId moves a known
 * channel to the new token, or answers 404. Every call is logged.
 */
public final class MerchantBackend {
    private static final String TAG = "MerchantBackend";
    private static final Map<String, String> registrations = new HashMap<>();
    private static HttpServer server;

    private MerchantBackend() {
    }

    /**
     * Serves on the port of the URL's localhost address; nothing happens when that port is already
     * served.
     */
    public static synchronized void start(String url) throws IOException {
        if (server != null || (server = LocalServers.create(url, TAG)) == null) {
            return;
        }
        server.createContext("/push-notification/create", exchange -> answer(exchange, "POST"));
        server.createContext("/push-notification/update", exchange -> answer(exchange, "PUT"));
        server.start();
        Log.i(TAG, "Serving " + url);
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> parameters = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] nameValue = pair.split("=", 2);
                parameters.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    private static void answer(HttpExchange exchange, String method) throws IOException {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        Log.i(TAG, exchange.getRequestMethod() + " " + exchange.getRequestURI() + " Cookie: " + cookie);
        Map<String, String> parameters = query(exchange.getRequestURI());
        String registration = parameters.get("pushToken") + " " + parameters.get("merchantDirectedId");
        int status;
        String channel = parameters.get("notificationChannelId");
        synchronized (registrations) {
            if (!method.equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (cookie == null || !cookie.matches("(.*; )?session-id=[^;]+;.*")) {
                status = 401;
            } else if (method.equals("POST") && registrations.containsValue(registration)) {
                status = 409;
            } else if (method.equals("POST")) {
                channel = UUID.randomUUID().toString();
                registrations.put(channel, registration);
                status = 200;
            } else if (registrations.containsKey(channel)) {
                registrations.put(channel, registration);
                status = 200;
            } else {
                status = 404;
            }
        }
        byte[] body = status == 200 ? ("{\"notificationChannelId\":" + JSONObject.quote(channel) + "}")
                .getBytes(StandardCharsets.UTF_8) : new byte[0];
        Log.i(TAG, "Answered " + status + (status == 200 ? " for channel " + channel : ""));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
