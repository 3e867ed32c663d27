/*
 * Registers the device's Firebase push token with the backend for the signed-in account.
 * registerPushToken reads the account and the token, then either creates a push-notification
 * channel when no channel id is stored, or updates the stored channel with the current token.
 * Creation saves the channel id returned by the server in shared preferences, so later calls take
 * the update path. Both requests are authenticated HTTP calls to the configured host, and their
 * failures are logged rather than thrown to the caller.
 */
package com.amazon.in.payments.merchant.app.android.notifications;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.amazon.in.payments.merchant.app.android.authentication.AccountManager;
import com.amazon.in.payments.merchant.app.android.util.AppConfigHelper;
import com.amazon.in.payments.merchant.app.android.util.HttpHelper;
import com.amazon.in.payments.merchant.app.android.util.SharedPreference;
import com.google.firebase.iid.FirebaseInstanceId;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class NotificationUtils {
    private static final String TAG = NotificationUtils.class.getName();
    private Context appContext;
    private AppConfigHelper appConfigHelper;
    private HttpHelper httpHelper;
    private SharedPreference sharedPreference;
    private AccountManager accountManager;

    public NotificationUtils(Context context) {
        this.appContext = context;
        this.appConfigHelper = new AppConfigHelper(context);
        this.httpHelper = new HttpHelper(context);
        this.sharedPreference = new SharedPreference(context);
        this.accountManager = new AccountManager(context);
    }

    public void registerPushToken() {
        // With a null or blank account id the method returns without doing anything.
        final String merchantDirectedId = accountManager.getAccount();
        if (!StringUtils.isBlank(merchantDirectedId)) {
            Log.d(TAG, "Started registration of push token.");
            String pushToken = FirebaseInstanceId.getInstance().getToken();
            if (pushToken == null) {
                // No token yet: onTokenRefresh registers it once it is made.
                return;
            }
            String notificationChannelId = sharedPreference.getNotificationChannelId();
            // A stored id stays null whenever creation fails to save one, for example on an empty
            // response or an exception, so the next call retries creation.
            if (notificationChannelId == null) {
                createPushNotificationChannel(pushToken, merchantDirectedId);
            } else {
                updatePushNotificationChannel(pushToken, notificationChannelId, merchantDirectedId);
            }
        }
    }

    private void createPushNotificationChannel(String pushToken, String merchantDirectedId) {
        try {
            // Builds, for example,
            // <host>/push-notification/create?pushToken=...&merchantDirectedId=..., with the query
            // values encoded by Uri.Builder.
            Uri createNotificationUrl = Uri.parse(appConfigHelper.getHostName()).buildUpon()
                    .appendPath("push-notification")
                    .appendPath("create")
                    .appendQueryParameter("pushToken", pushToken)
                    .appendQueryParameter("merchantDirectedId", merchantDirectedId)
                    .build();
            final String output = httpHelper.makeAuthenticatedRequest(createNotificationUrl.toString(), "POST", 200);
            // An empty response body stores no id, so the next registration attempts creation
            // again.
            if (!output.isEmpty()) {
                JSONObject message = new JSONObject(output);
                // get throws when the field is missing, and the cast throws when the field is not
                // a string. Both cases land in the catch below and leave no id saved.
                String notificationChannelId = (String) message.get("notificationChannelId");
                sharedPreference.setNotificationChannelId(notificationChannelId);
            }
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred while creating push notification channel ", ex);
        }
    }

    private void updatePushNotificationChannel(String pushToken, String notificationChannelId, String merchantDirectedId) {
        try {
            Uri updateNotificationUrl = Uri.parse(appConfigHelper.getHostName()).buildUpon()
                    .appendPath("push-notification")
                    .appendPath("update")
                    .appendQueryParameter("notificationChannelId", notificationChannelId)
                    .appendQueryParameter("pushToken", pushToken)
                    .appendQueryParameter("merchantDirectedId", merchantDirectedId)
                    .build();
            // The response body is ignored, so the stored channel id stays unchanged whatever the
            // server returns.
            httpHelper.makeAuthenticatedRequest(updateNotificationUrl.toString(), "PUT", 200);

        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred while updating push notification channel ", ex);
        }
    }
}
