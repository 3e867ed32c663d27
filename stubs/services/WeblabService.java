// Stand-in for the weblab service (a server that can't be had here): a small HTTP server on this machine.
package services;

import android.util.Log;

import com.amazon.artnative.weblab.internal.Streams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assigns each weblab a treatment, C or T1, from the caller's directed id and the weblab's name,
 * always the same for the same pair (POST /assignments), and records triggers (POST /trigger),
 * rejecting one whose treatment isn't the caller's allocation. Every call is logged.
 */
public final class WeblabService {
    private static final String TAG = "WeblabService";
    private static final String[] TREATMENTS = {"C", "T1"};
    private static HttpServer server;

    private WeblabService() {
    }

    /**
     * Serves on the port of the URL's localhost address; nothing happens when that port is already
     * served.
     */
    public static synchronized void start(String url) throws IOException {
        if (server != null || (server = LocalServers.create(url, TAG)) == null) {
            return;
        }
        server.createContext("/assignments", exchange -> answer(exchange, WeblabService::assignments));
        server.createContext("/trigger", exchange -> answer(exchange, WeblabService::trigger));
        server.start();
        Log.i(TAG, "Serving " + url);
    }

    private interface Handler {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    private static String treatmentOf(String directedId, String weblab) {
        return TREATMENTS[Math.floorMod((directedId + "/" + weblab).hashCode(), TREATMENTS.length)];
    }

    private static JSONObject assignments(JSONObject request) throws JSONException {
        String directedId = request.getString("directedId");
        JSONArray weblabs = request.getJSONArray("weblabs");
        long now = System.currentTimeMillis();
        JSONObject assignments = new JSONObject();
        for (int i = 0; i < weblabs.length(); i++) {
            String weblab = weblabs.getString(i);
            assignments.put(weblab, new JSONObject()
                    .put("treatment", treatmentOf(directedId, weblab))
                    .put("version", "1")
                    .put("canTrigger", true)
                    .put("dateModified", now)
                    .put("suggestedExpiration", now + TimeUnit.DAYS.toMillis(1))
                    .put("keepInCache", now + TimeUnit.DAYS.toMillis(7)));
        }
        return new JSONObject().put("assignments", assignments);
    }

    private static JSONObject trigger(JSONObject request) throws JSONException {
        String allocated = treatmentOf(request.getString("directedId"), request.getString("weblab"));
        String result = allocated.equals(request.getString("treatment")) ? "SUCCESSFUL" : "REJECTED_FOR_ALLOCATION_MISMATCH";
        Log.i(TAG, "Trigger of " + request.getString("weblab") + " at " + request.getString("treatment")
                + " for '" + request.getString("directedId") + "' recorded: " + result);
        return new JSONObject().put("result", result);
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        int status = 200;
        byte[] body;
        try (InputStream input = exchange.getRequestBody()) {
            String text = new String(Streams.readAll(input), StandardCharsets.UTF_8);
            Log.i(TAG, exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + text);
            body = handler.handle(new JSONObject(text)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
