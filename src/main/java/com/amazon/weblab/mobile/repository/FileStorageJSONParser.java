/*
 * Builds the backup JSON through chained put calls and serializes it with toString, or parses a
 * stored backup string and reads its parts back. The no-argument constructor is for writing and
 * keeps no bytes. The string constructor keeps both the parsed object and the UTF-8 bytes of the
 * same text. Only assignment names come from the parsed object: each name becomes a
 * LazyTreatmentAssignment, and a shared LazyParser inflator later finds its fields in those bytes.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.LazyTreatmentAssignment;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes and reads the backup's JSON: {"applicationVersion":..,"sessionInfo":{..},
 * "treatmentAssignments":{"NAME":{"treatment":..,"version":..,"canTrigger":..,"isLocked":..,
 * "dateModified":..,"suggestedExpiration":..,"keepInCache":..}}}. Read back, each assignment is a
 * LazyTreatmentAssignment whose fields come from the stored bytes when first asked for.
 */
class FileStorageJSONParser {
    private final JSONObject mJson;
    /**
     * Null on a parser built for writing, since only the string constructor fills it. It is the
     * data LazyParser searches, so getTreatmentAssignments has fields to read only on a parser
     * built from text.
     */
    private final byte[] mBytes;

    FileStorageJSONParser() {
        mJson = new JSONObject();
        mBytes = null;
    }

    FileStorageJSONParser(String json) throws JSONException {
        mJson = new JSONObject(json);
        // Bytes of the very text parsed above, so LazyParser can find in them each name iterated
        // from mJson.
        mBytes = json.getBytes(StandardCharsets.UTF_8);
    }

    FileStorageJSONParser putApplicationVersion(String applicationVersion) throws JSONException {
        mJson.put("applicationVersion", applicationVersion);
        return this;
    }

    FileStorageJSONParser putSessionInfo(SessionInfo sessionInfo) throws JSONException {
        mJson.put("sessionInfo", new JSONObject()
                .put("sessionId", sessionInfo.getSessionId())
                .put("marketplaceId", sessionInfo.getMarketplaceId()));
        return this;
    }

    FileStorageJSONParser putTreatmentAssignments(Collection<TreatmentAssignment> treatments) throws JSONException {
        JSONObject assignments = new JSONObject();
        for (TreatmentAssignment treatment : treatments) {
            // Keyed by weblab name, so a later assignment with the same name replaces an earlier
            // one. Both dates are stored as epoch milliseconds.
            assignments.put(treatment.getWeblabName(), new JSONObject()
                    .put(LazyJSONKeys.KEY_TREATMENT, treatment.getTreatment())
                    .put(LazyJSONKeys.KEY_VERSION, treatment.getVersion())
                    .put(LazyJSONKeys.KEY_CAN_TRIGGER, treatment.canTrigger())
                    .put(LazyJSONKeys.KEY_IS_LOCKED, treatment.isLocked())
                    .put(LazyJSONKeys.KEY_DATE_MODIFIED, treatment.getDateModified().getTime())
                    .put(LazyJSONKeys.KEY_SUGGESTED_EXPIRATION, treatment.getSuggestedExpiration().getTime())
                    .put(LazyJSONKeys.KEY_KEEP_IN_CACHE, treatment.getKeepInCacheDateInMillis()));
        }
        mJson.put("treatmentAssignments", assignments);
        return this;
    }

    String getApplicationVersion() throws JSONException {
        return mJson.getString("applicationVersion");
    }

    SessionInfo getSessionInfo() throws JSONException {
        JSONObject sessionInfo = mJson.getJSONObject("sessionInfo");
        return new SessionInfo(sessionInfo.getString("sessionId"), sessionInfo.getString("marketplaceId"));
    }

    Map<String, TreatmentAssignment> getTreatmentAssignments(String weblabClientIdentifier) throws JSONException {
        // One inflator is shared by every assignment, so each weblab's offset in the bytes is
        // searched once and then cached.
        LazyParser.Inflator inflator = new LazyParser(mBytes, weblabClientIdentifier).getInflator();
        Map<String, TreatmentAssignment> treatments = new HashMap<>();
        for (Iterator<String> names = mJson.getJSONObject("treatmentAssignments").keys(); names.hasNext(); ) {
            String name = names.next();
            treatments.put(name, new LazyTreatmentAssignment(name, inflator));
        }
        return treatments;
    }

    /**
     * org.json writes compact text with no spaces, which the fixed skip after each key in
     * LazyJSONKeys needs when the backup is read back.
     */
    @Override
    public String toString() {
        return mJson.toString();
    }
}
