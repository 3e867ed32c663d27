/*
 * Argument checks that return the checked value, so calls can be used inline.
 */
package com.amazon.artnative.map.internal;

public final class Preconditions {

    public static <T> T nonNull(T value) {
        if (value == null) {
            throw new NullPointerException("argument was null, but expected non-null");
        }
        return value;
    }
}
