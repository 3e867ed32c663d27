/*
 * Starts RegistrationTokenSyncService when this broadcast arrives, passing the whole received
 * intent as an extra under BROADCAST_RECEIVER_INTENT_KEY so the service can read the original
 * action and data.
 */
package com.amazon.in.payments.merchant.app.android.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.in.payments.merchant.app.android.notifications.RegistrationTokenSyncService;

/**
 * Forwards the received broadcast to the RegistrationTokenSyncService.
 */
public class PrimaryAccountAddedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent intentService = new Intent(context, RegistrationTokenSyncService.class);
        intentService.putExtra("BROADCAST_RECEIVER_INTENT_KEY", intent);
        context.startService(intentService);
    }
}
