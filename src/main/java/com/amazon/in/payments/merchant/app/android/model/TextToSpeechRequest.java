/*
 * Immutable value giving text to speak with its language, speed, pitch and volume, all as strings.
 * Building with a null field throws.
 */
package com.amazon.in.payments.merchant.app.android.model;

import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

@Value
@Builder
public class TextToSpeechRequest {
    @NonNull String voiceNotificationText;
    @NonNull String voiceNotificationLanguage;
    @NonNull String voiceNotificationSpeedRate;
    @NonNull String voiceNotificationPitch;
    @NonNull String voiceNotificationVolume;
}
