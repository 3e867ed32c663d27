package com.amazon.in.payments.merchant.app.android;

import com.facebook.react.ReactActivity;

/**
 * The app's one screen: hosts the JavaScript app and the native modules the application lists.
 */
public class MainActivity extends ReactActivity {

    /**
     * The name of the component that the JavaScript side registers.
     */
    @Override
    protected String getMainComponentName() {
        return "INPaymentsMerchantApp";
    }
}
