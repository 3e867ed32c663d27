/*
 * Passes messages straight to Android's log at info level, under the caller's tag.
 */
package com.amazon.identity.auth.device;

import android.util.Log;

/**
 * The sign-in library's log.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(final String tag, final String message) {
        Log.i(tag, message);
    }
}
