/*
 * Application entry point that wires up React Native, crash reporting and Pinpoint analytics.
 * onCreate first sets up crash detection, keyed by the device serial number from DeviceDataStore.
 * It then creates the shared Pinpoint manager and a lifecycle helper whose foreground and
 * background callbacks start and stop Pinpoint sessions. onTrimMemory forwards memory levels to
 * that helper, so it depends on onCreate having run. The React host supplies the fixed list of
 * native packages that the JavaScript side can call.
 */
package com.amazon.in.payments.merchant.app.android;

import android.app.Application;
import android.util.Log;

import cl.json.ShareApplication;

import com.amazon.artnative.map.ARTNativeMAPPackage;
import com.amazon.artnative.weblab.ARTNativeWeblabPackage;
import com.amazon.client.metrics.common.NullMetricsFactory;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.device.crashmanager.Domain;
import com.amazon.device.crashmanager.reactnative.RNCrashDetectionHelper;
import com.amazon.device.crashmanager.reactnative.RNCrashManagerPackage;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.in.payments.merchant.app.android.crash.RNCrashDataProvider;
import com.amazon.in.payments.merchant.app.android.nativeModules.customerattributes.CustomerAttributesPackage;
import com.amazon.in.payments.merchant.app.android.nativeModules.custommetrics.CustomMetricsManagerPackage;
import com.amazon.in.payments.merchant.app.android.nativeModules.notification.NotificationManagerPackage;
import com.amazon.in.payments.merchant.app.android.nativeModules.reactnativefileviewer.RNFileViewerPackage;
import com.amazon.in.payments.merchant.app.android.pinpoint.AbstractApplicationLifeCycleHelper;
import com.amazon.in.payments.merchant.app.android.pinpoint.PinpointMangerProvider;
import com.amazon.in.payments.merchant.app.android.weblab.WeblabClientFactory;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class INPaymentsMerchantApplication extends Application implements ShareApplication, ReactApplication {
    private static final String LOG_TAG = INPaymentsMerchantApplication.class.getSimpleName();
    private AbstractApplicationLifeCycleHelper applicationLifeCycleHelper;
    /**
     * Assigned once in onCreate and read by the lifecycle callbacks when they fire. Being public
     * and static, it is also reachable from other classes.
     */
    public static PinpointManager pinpointManager;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // Builds a fixed-size list of seven packages. The weblab package gets its client from
            // WeblabClientFactory with the application context each time this runs.
            return Arrays.<ReactPackage>asList(
                    new ARTNativeMAPPackage(),
                    new ARTNativeWeblabPackage(WeblabClientFactory.getClient(getApplicationContext())),
                    new CustomerAttributesPackage(),
                    new CustomMetricsManagerPackage(),
                    new NotificationManagerPackage(),
                    new RNCrashManagerPackage(),
                    new RNFileViewerPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash detection is set up before anything else here, so the React Native crash setup
        // inside it can report failures through CrashDetectionHelper's instance.
        setUpCrashDetection();
        pinpointManager = PinpointMangerProvider.getPinpointManager(this);
        applicationLifeCycleHelper = new AbstractApplicationLifeCycleHelper(this) {
            @Override
            protected void applicationEnteredForeground() {
                // Runs when the helper reports the app coming to the foreground and opens a new
                // Pinpoint session.
                pinpointManager.getSessionClient().startSession();
            }

            @Override
            protected void applicationEnteredBackground() {
                Log.d(LOG_TAG, "Detected application has entered the background.");
                // Going to the background stops the session and then submits the queued analytics
                // events.
                pinpointManager.getSessionClient().stopSession();
                pinpointManager.getAnalyticsClient().submitEvents();
            }

        };
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(LOG_TAG, "onTrimMemory " + level);
        // applicationLifeCycleHelper is only assigned in onCreate, so this forwarding relies on
        // onCreate having already run.
        applicationLifeCycleHelper.handleOnTrimMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    public String getFileProviderAuthority() {
        return "com.amazon.in.payments.merchant.app.android.provider";
    }

    private void setUpCrashDetection() {
        CrashDetectionHelper.setUpCrashDetection("YOUR_DEVICE_TYPE_ID",
                getDeviceSerialNumber(),
                new NullMetricsFactory(),
                () -> Domain.PROD,
                this, true);
        try {
            // Relies on the native crash detection set up just above, because a failure here is
            // reported through CrashDetectionHelper.getInstance().
            RNCrashDetectionHelper.setUpRNCrashDetection(new RNCrashDataProvider());
        } catch (Exception exception) {
            CrashDetectionHelper.getInstance().caughtException(exception);
        }
    }

    private String getDeviceSerialNumber() {
        // This default is returned only if the data store throws DeviceDataStoreException. Any
        // value the store returns, even null, replaces it.
        String deviceId = "DefaultDeviceSerialNumber";
        try {
            deviceId = DeviceDataStore.getInstance(this).getValue("Device Serial Number");
        } catch (DeviceDataStoreException e) {
            // Keep the default serial number
        }
        return deviceId;
    }
}
