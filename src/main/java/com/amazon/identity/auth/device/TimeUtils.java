package com.amazon.identity.auth.device;

import java.util.concurrent.TimeUnit;

/**
 * Time conversions of the sign-in library.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * The duration in milliseconds: convert(2, TimeUnit.SECONDS) is 2000.
     */
    public static long convert(final long duration, final TimeUnit unit) {
        return unit.toMillis(duration);
    }
}
