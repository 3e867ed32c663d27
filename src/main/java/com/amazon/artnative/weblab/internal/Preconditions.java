/*
 * Throws NullPointerException with the given message when the value is null.
 */
package com.amazon.artnative.weblab.internal;

public final class Preconditions {
    public static void nonNull(Object instance, String message) {
        if (instance == null) {
            throw new NullPointerException(message);
        }
    }
}
