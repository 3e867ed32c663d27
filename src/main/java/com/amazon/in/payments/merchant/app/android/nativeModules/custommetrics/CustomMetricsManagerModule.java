/*
 * Lets React Native JavaScript signal that the app has finished loading. The one bridge method
 * stops the app-load timer in AppLoadTimeUtil, records its event, and resolves the promise with
 * true.
 */
package com.amazon.in.payments.merchant.app.android.nativeModules.custommetrics;

import com.amazon.in.payments.merchant.app.android.util.AppLoadTimeUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CustomMetricsManagerModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "CustomMetricsManagerModule";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    CustomMetricsManagerModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void stopAppLoadTimerAndRecordEvent(Promise promise){
        AppLoadTimeUtil.stopAppLoadTimerAndRecordEvent();
        // This method never rejects; it resolves with true because the utility call returns no
        // status to pass on.
        promise.resolve(true);
    }

}
