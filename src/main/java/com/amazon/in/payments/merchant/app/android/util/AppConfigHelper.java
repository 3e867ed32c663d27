package com.amazon.in.payments.merchant.app.android.util;

import android.content.Context;

import com.amazon.in.payments.merchant.app.android.R;

/**
 * The app's configuration, from res/values/config.xml.
 */
public class AppConfigHelper {
    private final Context context;

    public AppConfigHelper(Context context) {
        this.context = context;
    }

    /**
     * The domain whose sign-in cookies the backend takes.
     */
    public String getDomainNameForMAP() {
        return context.getString(R.string.map_domain_name);
    }

    /**
     * The merchant backend's base URL.
     */
    public String getHostName() {
        return context.getString(R.string.merchant_backend_host_name);
    }

    public String getCognitoPoolId() {
        return context.getString(R.string.cognito_pool_id);
    }
}
