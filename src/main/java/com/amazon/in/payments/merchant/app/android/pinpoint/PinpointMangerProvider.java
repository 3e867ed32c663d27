package com.amazon.in.payments.merchant.app.android.pinpoint;

import android.content.Context;

import com.amazon.in.payments.merchant.app.android.util.AppConfigHelper;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.regions.Regions;

/**
 * Builds the app's one PinpointManager, with Cognito credentials of the configured pool.
 */
public final class PinpointMangerProvider {
    private static PinpointManager pinpointManager;

    private PinpointMangerProvider() {
    }

    /**
     * Built on the first call; later calls return the same manager.
     */
    public static synchronized PinpointManager getPinpointManager(Context context) {
        if (pinpointManager == null) {
            Context appContext = context.getApplicationContext();
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    appContext, new AppConfigHelper(appContext).getCognitoPoolId(), Regions.AP_SOUTH_1);
            pinpointManager = new PinpointManager(appContext.getPackageName(), credentialsProvider);
        }
        return pinpointManager;
    }
}
