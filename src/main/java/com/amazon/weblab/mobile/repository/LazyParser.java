package com.amazon.weblab.mobile.repository;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Reads the fields of stored treatment assignments from the backup's bytes only when they are
 * asked for. Each weblab's fields are looked up from the start of its object,
 * {@code "NAME":{...}}, which holds every field.
 */
public class LazyParser {
    private final byte[] mData;
    private final String mWeblabClientIdentifier;
    private final BytesUtils mBytesUtils = new BytesUtils();
    private final Map<String, Integer> mOffsets = new HashMap<>();
    private final Inflator mInflator = new Inflator();

    public LazyParser(byte[] data, String weblabClientIdentifier) {
        mData = data;
        mWeblabClientIdentifier = weblabClientIdentifier;
    }

    public Inflator getInflator() {
        return mInflator;
    }

    private synchronized int offsetOf(String weblab) throws JSONException {
        Integer offset = mOffsets.get(weblab);
        if (offset == null) {
            byte[] start = ("\"" + weblab + "\":{").getBytes(StandardCharsets.UTF_8);
            int end = mBytesUtils.findEndPositionOfString(mData, start, 0);
            if (end == -1) {
                throw new JSONException("Weblab " + weblab + " not found");
            }
            offset = end;
            mOffsets.put(weblab, offset);
        }
        return offset;
    }

    /**
     * Reads one field of one weblab.
     */
    public class Inflator {
        public String getString(String weblab, byte[] key) throws JSONException {
            return mBytesUtils.getStringValue(mData, key, offsetOf(weblab));
        }

        public boolean getBool(String weblab, byte[] key) throws JSONException {
            return mBytesUtils.getBooleanValue(mData, key, offsetOf(weblab));
        }

        public long getLong(String weblab, byte[] key) throws JSONException {
            return mBytesUtils.getLongValue(mData, key, offsetOf(weblab));
        }

        public String getWeblabClientIdentifier() {
            return mWeblabClientIdentifier;
        }
    }
}
