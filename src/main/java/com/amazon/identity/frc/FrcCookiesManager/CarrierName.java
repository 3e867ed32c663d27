package com.amazon.identity.frc.FrcCookiesManager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public final class CarrierName
{
    private static final String TAG = CarrierName.class.getName();

    private CarrierName()
    {
    }

    /**
     * Get the carrier name, as reported by the Telephony Manager's network operator name.
     * 
     * @param context App context.
     * @return The network operator name, or null if the Telephony Manager is not available.
     * */
    public static String getCarrierName(final Context context)
    {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is only logged. The method then returns null instead of
        // throwing, so callers must handle a null carrier name.
        if (null == tManager)
        {
            Log.e(TAG, "TelephonyManager returned is null");
        }
        return null == tManager ? null : tManager.getNetworkOperatorName();
    }
}
