/*
 * Holds application-wide constants; the nested notification group holds the accent colour applied
 * to the small icon of every notification the messaging service posts.
 */
package com.amazon.in.payments.merchant.app.android.constants;

import android.graphics.Color;

/**
 * Application Constants
 *
 */

public class Constants {
    /**
     * Notification Related Constants
     *
     */
    public static final class NotificationConstants {
        public static final int SMALL_ICON_COLOR = Color.rgb(44, 95, 109);
    }
}
