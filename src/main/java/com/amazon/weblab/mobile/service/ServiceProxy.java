/*
 * Sends each client call as a JSON POST to the endpoint's URL and turns the reply into model
 * objects. Both calls start from the session and customer fields built by caller and add their
 * own. post joins the URL and path, writes the body, maps the HTTP status to an exception and
 * parses the reply. Malformed replies become MobileWeblabException, so callers handle one checked
 * exception type and its subclasses.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the weblab service at its endpoint's URL, with JSON over HTTP: POST /assignments and POST
 * /trigger. A throttled answer (429) raises ThrottledServiceCallException, a server error (5xx)
 * InternalServerErrorException, any other failure MobileWeblabException.
 */
public class ServiceProxy implements IServiceProxy {
    private final MobileWeblabServiceEndpoint mEndpoint;
    private final IMobileWeblabClientAttributes mAttributes;

    public ServiceProxy(MobileWeblabServiceEndpoint endpoint, IMobileWeblabClientAttributes attributes) {
        mEndpoint = endpoint;
        mAttributes = attributes;
    }

    @Override
    public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
            CustomerInfo customerInfo, Collection<String> weblabs) throws MobileWeblabException {
        try {
            // The body is one flat object: the caller's three identity fields, the client's
            // application, OS and domain attributes, and the requested names as a JSON array.
            JSONObject request = caller(sessionInfo, customerInfo)
                    .put("applicationName", mAttributes.getApplicationName())
                    .put("applicationVersion", mAttributes.getApplicationVersion())
                    .put("os", mAttributes.getOS())
                    .put("osVersion", mAttributes.getOSVersion())
                    .put("domain", mAttributes.getDomain())
                    .put("weblabs", new JSONArray(weblabs));
            // The reply must hold an assignments object keyed by weblab name. A missing key or
            // field raises JSONException, which the catch below wraps.
            JSONObject assignments = post("assignments", request).getJSONObject("assignments");
            Map<String, TreatmentAssignment> treatments = new HashMap<>();
            for (Iterator<String> names = assignments.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject assignment = assignments.getJSONObject(name);
                // Both dates arrive as epoch milliseconds, and keepInCache arrives as a long.
                treatments.put(name, new TreatmentAssignment(name, assignment.getString("treatment"),
                        assignment.getString("version"), new Date(assignment.getLong("dateModified")),
                        new Date(assignment.getLong("suggestedExpiration")), assignment.getBoolean("canTrigger"),
                        assignment.getLong("keepInCache")));
            }
            return new MobileWeblabGetTreatmentAssignmentResponse(treatments);
        } catch (JSONException e) {
            throw new MobileWeblabException("Unexpected treatment assignments", e);
        }
    }

    @Override
    public MobileWeblabTriggerResult recordTrigger(TreatmentAssignment assignment, SessionInfo sessionInfo,
            CustomerInfo customerInfo) throws MobileWeblabException {
        try {
            JSONObject request = caller(sessionInfo, customerInfo)
                    .put("weblab", assignment.getWeblabName())
                    .put("treatment", assignment.getTreatment())
                    .put("version", assignment.getVersion());
            // The result string must equal a MobileWeblabTriggerResult constant's name exactly.
            // Otherwise valueOf throws IllegalArgumentException, which is caught below along with
            // JSONException.
            return MobileWeblabTriggerResult.valueOf(post("trigger", request).getString("result"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new MobileWeblabException("Unexpected trigger result", e);
        }
    }

    private static JSONObject caller(SessionInfo sessionInfo, CustomerInfo customerInfo) throws JSONException {
        return new JSONObject()
                .put("sessionId", sessionInfo.getSessionId())
                .put("marketplaceId", sessionInfo.getMarketplaceId())
                .put("directedId", customerInfo.getDirectedId());
    }

    private JSONObject post(String path, JSONObject request) throws MobileWeblabException, JSONException {
        String url = mEndpoint.getUrl().replaceAll("/+$", "") + "/" + path;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Needed before getOutputStream so the connection accepts a request body.
            connection.setDoOutput(true);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The output stream is already closed here, which finishes the request body before the
            // status is read.
            int status = connection.getResponseCode();
            if (status == 429) {
                throw new ThrottledServiceCallException(url + " throttled the call");
            }
            if (status >= 500) {
                throw new InternalServerErrorException(url + " failed with " + status);
            }
            // Only 200 counts as success: a 201 or 204 also lands here, as do 4xx codes other than
            // 429.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new MobileWeblabException(url + " answered " + status);
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the body in 4096-byte chunks until read returns -1 at its end.
                for (int read; (read = input.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                // A body that is not a JSON object throws JSONException, which post passes to its
                // callers to wrap.
                return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Connection, write and read failures are rethrown with the URL and the cause.
            throw new MobileWeblabException("Calling " + url + " failed", e);
        }
    }
}
