package com.amazon.weblab.mobile.repository;

import java.nio.charset.StandardCharsets;

/**
 * The keys of a stored treatment assignment, as BytesUtils finds them in the backup's bytes.
 * BytesUtils reads a value three bytes after the key's last byte, and the backup is written
 * without spaces: a string key ends with its closing quote ({@code "treatment":"T1"}: the quote,
 * the colon and the value's opening quote are skipped), a boolean or number key ends before it
 * ({@code "canTrigger":true}: the quote and the colon are skipped).
 */
public final class LazyJSONKeys {
    static final String KEY_TREATMENT = "treatment";
    static final String KEY_VERSION = "version";
    static final String KEY_CAN_TRIGGER = "canTrigger";
    static final String KEY_IS_LOCKED = "isLocked";
    static final String KEY_DATE_MODIFIED = "dateModified";
    static final String KEY_SUGGESTED_EXPIRATION = "suggestedExpiration";
    static final String KEY_KEEP_IN_CACHE = "keepInCache";

    public static final byte[] TREATMENT = stringKey(KEY_TREATMENT);
    public static final byte[] VERSION = stringKey(KEY_VERSION);
    public static final byte[] CAN_TRIGGER = literalKey(KEY_CAN_TRIGGER);
    public static final byte[] IS_LOCKED = literalKey(KEY_IS_LOCKED);
    public static final byte[] DATE_MODIFIED = literalKey(KEY_DATE_MODIFIED);
    public static final byte[] SUGGESTED_EXPIRATION = literalKey(KEY_SUGGESTED_EXPIRATION);
    public static final byte[] KEEP_IN_CACHE = literalKey(KEY_KEEP_IN_CACHE);

    static final byte QUOTE = '"';
    static final byte TRUE_PREFIX = 't';
    static final byte FALSE_PREFIX = 'f';
    static final byte ZERO = '0';
    static final byte NINE = '9';

    private LazyJSONKeys() {
    }

    private static byte[] stringKey(String name) {
        return ('"' + name + '"').getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] literalKey(String name) {
        return ('"' + name).getBytes(StandardCharsets.UTF_8);
    }
}
