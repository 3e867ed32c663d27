/*
 * Immutable value holding a user's push and voice notification settings. Lombok's builder rejects
 * null for each of its five fields.
 */
package com.amazon.in.payments.merchant.app.android.model;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Value
@Builder
public class NotificationPreferenceRequest {
    @NonNull Boolean isEligibleForUnAuthenticatedUser;

    // Notification Keys
    @NonNull Boolean pushNotificationIsActive;
    @NonNull String pushNotificationLanguage;

    @NonNull Boolean voiceNotificationIsActive;
    @NonNull String voiceNotificationLanguage;
}
