package com.amazon.identity.auth.device;

/**
 * Number parsing that gives null for what isn't a number.
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static Long parseLong(final String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
