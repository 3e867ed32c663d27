// Stand-in for the MAP sign-in library's MAPBroadcastReceiver (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.content.Intent;

/** Reads the sign-in library's broadcasts. */
public final class MAPBroadcastReceiver {
    private MAPBroadcastReceiver() {
    }

    /** The broadcasts here already carry the current action names, so this is a copy. */
    public static Intent constructBackwardsCompatibleIntent(Context context, Intent intent) {
        return new Intent(intent);
    }
}
