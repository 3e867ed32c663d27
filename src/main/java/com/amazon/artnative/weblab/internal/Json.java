/*
 * Reads the whole stream through Streams.readAll, decodes it as UTF-8 and parses it as a single
 * JSON object. The stream is not closed here.
 */
package com.amazon.artnative.weblab.internal;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json {
    public static JSONObject readObject(InputStream stream) throws JSONException, IOException {
        final byte[] buffer = Streams.readAll(stream);
        final String text = new String(buffer, "UTF-8");
        return new JSONObject(text);
    }
}
