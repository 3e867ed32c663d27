/*
 * Bridges notification broadcasts and the push token between Android and React Native JavaScript.
 * The constructor builds a broadcast receiver and registers the module for host lifecycle events.
 * On each resume the receiver is registered on the current activity for "NotificationIntent"
 * broadcasts, and on destroy it is unregistered. Each matching broadcast reaches JavaScript as a
 * "NotificationEvent" carrying its notification type. The React context is held in a static field,
 * so the receiver and every instance use the most recently constructed context.
 */
package com.amazon.in.payments.merchant.app.android.nativeModules.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.iid.FirebaseInstanceId;

public class NotificationManagerModule extends ReactContextBaseJavaModule implements  LifecycleEventListener {

    static private ReactApplicationContext reactContext;
    private static final String TAG = "NotificationModule";
    private static final String MODULE_NAME = "NotificationManagerModule";
    private final BroadcastReceiver receiver;

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    NotificationManagerModule(ReactApplicationContext context){
        super(context);
        reactContext = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    // Only this action is forwarded; any other action reaching the receiver is
                    // ignored.
                    if("NotificationIntent".equals(action)) {
                        // getExtras() returns null when the sender attached no extras; the
                        // resulting exception is caught and logged below.
                        String notificationType = intent.getExtras().getString("notificationTypeIntentParam");
                        WritableMap params = Arguments.createMap();
                        params.putString("notificationType", notificationType);
                        // When the JavaScript side has no active instance, the event is dropped
                        // rather than emitted.
                        if(reactContext.hasActiveCatalystInstance()) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NotificationEvent", params);
                        }
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "error while emitting notification event", ex);
                }
            }
        };
        reactContext.addLifecycleEventListener(this);
    }


    /**
     * As a synchronous bridge method, it hands the token to JavaScript as a direct return value
     * while the JS thread waits. The token can be null if Firebase has not generated one yet.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String fetchPushToken(){
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "FCM Token fetched");
        return fcmToken;
    }

    @Override
    public void onHostResume() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                // Registration errors are logged and swallowed, so a failure here does not
                // interrupt the host resume.
                activity.registerReceiver(receiver, new IntentFilter("NotificationIntent"));
            } catch (Exception ex) {
                Log.e(TAG, "Error while registering receiver", ex);
            }
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // If no activity is current at destroy time, nothing is unregistered.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (Exception ex) {
                Log.e(TAG, "Error while unregistering receiver", ex);
            }
        }
     }

}
