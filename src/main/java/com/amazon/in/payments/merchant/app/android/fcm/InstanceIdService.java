package com.amazon.in.payments.merchant.app.android.fcm;

import android.content.Context;

import com.amazon.in.payments.merchant.app.android.INPaymentsMerchantApplication;
import com.amazon.in.payments.merchant.app.android.notifications.NotificationUtils;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Service that gets invoked when the new FCM push token is generated.
 * This service registers the refreshed push token.
 */
public class InstanceIdService extends FirebaseInstanceIdService {

    private Context appContext;
    private NotificationUtils notificationUtils;

    @Override
    public void onCreate() {
        super.onCreate();

        // Throws ClassCastException unless the application class is INPaymentsMerchantApplication.
        appContext = (INPaymentsMerchantApplication) getApplicationContext();
        notificationUtils = new NotificationUtils(appContext);
    }

    @Override
    public void onTokenRefresh() {
        // Runs after onCreate, so notificationUtils is set here; each new token is registered
        // again.
        notificationUtils.registerPushToken();
    }
}
