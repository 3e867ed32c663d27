// Stand-in for Firebase Cloud Messaging's FirebaseInstanceIdService (the API used is not served, and FCM needs Google's servers).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service told when this install's push token changes. */
public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
