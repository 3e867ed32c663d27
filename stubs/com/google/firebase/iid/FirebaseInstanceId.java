// Stand-in for Firebase Cloud Messaging's FirebaseInstanceId (the API used is not served, and FCM needs Google's servers).
package com.google.firebase.iid;

import android.util.Log;

import java.util.UUID;

/** This install's push token: made once and kept until the instance id is deleted. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
            Log.i("FirebaseInstanceId", "New push token " + token);
        }
        return token;
    }

    /** Drops the token, so that the next getToken makes a new one. */
    public synchronized void deleteInstanceId() {
        token = null;
    }
}
