package com.amazon.in.payments.merchant.app.android.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPBroadcastReceiver;
import com.amazon.in.payments.merchant.app.android.INPaymentsMerchantApplication;

/**
 * This implementation is for android to sync firebase
 * tokens to the backend.
 *
 * <p/>
 * onCreate invokes the onCreate of super class, and gets
 * the application context.
 * <p/>
 * onHandleIntent will be invoked whenever a account is added
 * on device. If the containing intent has action com.amazon.dcp.sso.action.account.added
 * then it initiates the method of registration token syncing.
 * calls the register method.
 */
public class RegistrationTokenSyncService extends IntentService {

    private static final String TAG = RegistrationTokenSyncService.class.getName();
    private Context appContext;
    private NotificationUtils notificationUtils;

    /**
     * IntentService handles intents one at a time on a worker thread, so the blocking network
     * calls in registerPushToken stay off the main thread.
     */
    public RegistrationTokenSyncService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast fails if the application class is not INPaymentsMerchantApplication.
        appContext = (INPaymentsMerchantApplication) getApplicationContext();
        notificationUtils = new NotificationUtils(appContext);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The original broadcast arrives wrapped under this extra and is unwrapped before its
        // action is read.
        Intent originalIntent = (Intent) intent.getParcelableExtra("BROADCAST_RECEIVER_INTENT_KEY");
        Intent broadcastIntent = MAPBroadcastReceiver.constructBackwardsCompatibleIntent(this, originalIntent);
        final String action = broadcastIntent.getAction();
        // Only account-added broadcasts trigger registration; any other action is ignored.
        if (action.equals("com.amazon.dcp.sso.action.account.added")) {
            Log.d(TAG, "Started registration of push token.");
            notificationUtils.registerPushToken();
        }
    }
}
